/*
 * A non-cancelable waiting dialog shown during a recognition request. Its single cancel button
 * dismisses the dialog and then calls the listener's sure().
 */
package com.elnorio.paizhaoshiwu.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.ilistener.IDialogListener;

/**
 * 识别请求等待中显示；点“取消识别”关闭弹窗并回调 sure()，由调用方中止请求
 */
public class DiscernDialog extends Dialog {

    private IDialogListener mListener;

    public DiscernDialog(Context context, IDialogListener listener) {
        super(context, R.style.style_common_dialog);
        mListener = listener;
        setContentView(R.layout.dialog_discern);
        // 只能通过“取消识别”关闭，保证取消时一定会中止请求
        setCancelable(false);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mListener.sure();
            }
        });
    }
}
