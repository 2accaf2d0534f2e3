package com.elnorio.paizhaoshiwu.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.ilistener.IDialogListener;

/**
 * 注销账号确认弹窗
 */
public class LogoffDialog extends Dialog implements View.OnClickListener {

    private IDialogListener mListener;

    public LogoffDialog(Context context, IDialogListener listener) {
        super(context, R.style.style_common_dialog);
        mListener = listener;
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_title)).setText("注销账号");
        ((TextView) findViewById(R.id.tv_content)).setText("注销后账号信息和识别记录将无法恢复，确定申请注销吗？");
        TextView tvSure = findViewById(R.id.tv_sure);
        tvSure.setText("确定注销");
        tvSure.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 取消只关闭弹窗；确定先关闭再回调
        dismiss();
        if (v.getId() == R.id.tv_sure) {
            mListener.sure();
        }
    }
}
