/*
 * A contact dialog whose content comes from its layout. Its only button closes it.
 */
package com.elnorio.paizhaoshiwu.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.elnorio.paizhaoshiwu.R;

/**
 * 联系客服：显示微信号和QQ号（号码在 R.string.dlg_contact_wechat / dlg_contact_qq）
 */
public class WechatQQCallDialog extends Dialog {

    public WechatQQCallDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_wechat_qq);
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
