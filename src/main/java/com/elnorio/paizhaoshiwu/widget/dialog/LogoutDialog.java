/*
 * A ConfirmDialog preset with the log-out texts; confirming calls the listener's sure().
 */
package com.elnorio.paizhaoshiwu.widget.dialog;

import android.content.Context;

import com.elnorio.paizhaoshiwu.ilistener.IDialogListener;

/**
 * 退出登录确认弹窗
 */
public class LogoutDialog extends ConfirmDialog {

    public LogoutDialog(Context context, IDialogListener listener) {
        super(context, "退出登录", "确定要退出当前账号吗？", "退出", listener);
    }
}
