/*
 * A ConfirmDialog preset asking whether to quit the app; confirming calls the listener's sure().
 */
package com.elnorio.paizhaoshiwu.widget.dialog;

import android.content.Context;

import com.elnorio.paizhaoshiwu.ilistener.IDialogListener;

/**
 * 按返回键时的退出应用确认弹窗
 */
public class LogoutHintDialog extends ConfirmDialog {

    public LogoutHintDialog(Context context, IDialogListener listener) {
        super(context, "温馨提示", "确定要退出应用吗？", "退出", listener);
    }
}
