/*
 * Shared confirm dialog. Its title, message and confirm label come from the constructor, and both
 * buttons route to the single onClick. Subclasses only supply texts and a listener.
 */
package com.elnorio.paizhaoshiwu.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.ilistener.IDialogListener;

/**
 * 标题、说明、取消和确定按钮的确认弹窗
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Called only when the confirm button is tapped; cancel and back-key dismissal never reach it.
     */
    private IDialogListener mListener;

    public ConfirmDialog(Context context, String title, String content, String sure, IDialogListener listener) {
        super(context, R.style.style_common_dialog);
        mListener = listener;
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        TextView tvSure = findViewById(R.id.tv_sure);
        tvSure.setText(sure);
        tvSure.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 取消只关闭弹窗；确定先关闭再回调
        dismiss();
        // dismiss runs first for both buttons, so the listener may safely open another screen or
        // dialog.
        if (v.getId() == R.id.tv_sure) {
            mListener.sure();
        }
    }
}
