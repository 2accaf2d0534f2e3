/*
 * An update prompt filled in through setters after construction: version, link, content and the
 * force flag. In forced mode it hides the close button and blocks cancel. Both the close button
 * and a back-key cancel store the shown version under one SPUtils key. The update button opens the
 * link in a viewer and stays open only when forced.
 */
package com.elnorio.paizhaoshiwu.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.paizhaoshiwu.R;

/**
 * 版本更新弹窗。强制更新时不能关闭；非强制更新关闭后记住该版本号，
 * MainActivity 读取同一个 key，同一版本不再提示。
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private TextView mTvVersion;
    private TextView mTvContent;
    private TextView mTvClose;
    private String mLink;
    private String mVersion;
    private boolean mIsForce;

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_update);
        mTvVersion = findViewById(R.id.tv_version);
        mTvContent = findViewById(R.id.tv_content);
        mTvClose = findViewById(R.id.tv_close);
        mTvContent.setMovementMethod(new ScrollingMovementMethod());
        findViewById(R.id.tv_update).setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        // Outside touches never close it, even when not forced, so only the close button or back
        // key can skip an update.
        setCanceledOnTouchOutside(false);
        // 返回键关闭（仅非强制时可用）同样记住该版本
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SPUtils.getInstance().put("close_update_and_fuck_you", mVersion);
            }
        });
    }

    public void setLink(String link) {
        mLink = link;
    }

    public void setVersion(String version) {
        // Call this before the user can close the dialog, or the version stored on close will be
        // null.
        mVersion = version;
        mTvVersion.setText("V" + version);
    }

    /**
     * The force setting is applied to both cancelability and the close button together, so a
     * forced prompt has no way out except updating.
     */
    public void isForce(boolean isForce) {
        mIsForce = isForce;
        setCancelable(!isForce);
        mTvClose.setVisibility(isForce ? View.GONE : View.VISIBLE);
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_update) {
            // 用浏览器打开下载地址；强制更新时弹窗保持显示
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mLink));
            getContext().startActivity(intent);
            // A non-forced dismiss here stores no version, so the prompt can come back after
            // updating is chosen.
            if (!mIsForce) {
                dismiss();
            }
        } else if (v.getId() == R.id.tv_close) {
            SPUtils.getInstance().put("close_update_and_fuck_you", mVersion);
            dismiss();
        }
    }
}
