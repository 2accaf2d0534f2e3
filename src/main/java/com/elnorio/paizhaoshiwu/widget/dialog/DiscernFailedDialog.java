/*
 * A non-cancelable failure notice. Its only button dismisses the dialog and then calls the
 * listener's sure().
 */
package com.elnorio.paizhaoshiwu.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.ilistener.IDialogListener;

/**
 * 识别失败提示；点“知道了”关闭并回调 sure()，调用方据此恢复拍照界面
 */
public class DiscernFailedDialog extends Dialog {

    private IDialogListener mListener;

    public DiscernFailedDialog(Context context, IDialogListener listener) {
        super(context, R.style.style_common_dialog);
        mListener = listener;
        setContentView(R.layout.dialog_discern_failed);
        // 只能通过按钮关闭，这样 sure() 总会被调用
        setCancelable(false);
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mListener.sure();
            }
        });
    }
}
