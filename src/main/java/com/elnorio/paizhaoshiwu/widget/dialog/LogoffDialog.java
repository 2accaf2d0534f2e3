/*
 * A ConfirmDialog preset with the account-deletion texts; confirming calls the listener's sure().
 */
package com.elnorio.paizhaoshiwu.widget.dialog;

import android.content.Context;

import com.elnorio.paizhaoshiwu.ilistener.IDialogListener;

/**
 * 注销账号确认弹窗
 */
public class LogoffDialog extends ConfirmDialog {

    public LogoffDialog(Context context, IDialogListener listener) {
        super(context, "注销账号", "注销后账号信息和识别记录将无法恢复，确定申请注销吗？", "确定注销", listener);
    }
}
