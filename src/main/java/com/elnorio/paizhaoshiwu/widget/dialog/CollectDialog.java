package com.elnorio.paizhaoshiwu.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.ilistener.IDialogListener;

/**
 * 长按记录时弹出，确定后删除该记录
 */
public class CollectDialog extends Dialog implements View.OnClickListener {

    private IDialogListener mListener;

    public CollectDialog(Context context, IDialogListener listener) {
        super(context, R.style.style_common_dialog);
        mListener = listener;
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_title)).setText("删除记录");
        ((TextView) findViewById(R.id.tv_content)).setText("确定删除这条识别记录吗？删除后无法恢复");
        TextView tvSure = findViewById(R.id.tv_sure);
        tvSure.setText("删除");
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
