package com.elnorio.paizhaoshiwu.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnorio.paizhaoshiwu.LoginActivity;
import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.appui.activity.OpenVipActivity;
import com.elnorio.paizhaoshiwu.base.BaseActivity;
import com.elnorio.paizhaoshiwu.base.BaseApplication;

/**
 * 免费次数用完时弹出，引导开通会员解锁无限识别
 */
public class DeblockingDialog extends Dialog implements View.OnClickListener {

    private BaseActivity mActivity;

    public DeblockingDialog(BaseActivity activity) {
        super(activity, R.style.style_common_dialog);
        mActivity = activity;
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_title)).setText("免费次数已用完");
        ((TextView) findViewById(R.id.tv_content)).setText("开通会员即可解锁无限次识别");
        TextView tvSure = findViewById(R.id.tv_sure);
        tvSure.setText("开通会员");
        tvSure.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_sure) {
            // 与首页“试一试”相同：已登录去开通会员，未登录先登录，登录后再去开通会员
            if (BaseApplication.mInstance.mIsLogin) {
                mActivity.openActivity(OpenVipActivity.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("goto_result", "vip");
                mActivity.openActivity(LoginActivity.class, bundle);
            }
        }
    }
}
