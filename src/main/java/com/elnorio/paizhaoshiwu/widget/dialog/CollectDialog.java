/*
 * A ConfirmDialog preset with the delete-record texts; confirming calls the listener's sure().
 */
package com.elnorio.paizhaoshiwu.widget.dialog;

import android.content.Context;

import com.elnorio.paizhaoshiwu.ilistener.IDialogListener;

/**
 * 长按记录时弹出，确定后删除该记录
 */
public class CollectDialog extends ConfirmDialog {

    public CollectDialog(Context context, IDialogListener listener) {
        super(context, "删除记录", "确定删除这条识别记录吗？删除后无法恢复", "删除", listener);
    }
}
