/*
 * A ConfirmDialog for when free recognitions run out. Its confirm action leads to the membership
 * page, going through login first if the user is not signed in.
 */
package com.elnorio.paizhaoshiwu.widget.dialog;

import android.os.Bundle;

import com.elnorio.paizhaoshiwu.LoginActivity;
import com.elnorio.paizhaoshiwu.appui.activity.OpenVipActivity;
import com.elnorio.paizhaoshiwu.base.BaseActivity;
import com.elnorio.paizhaoshiwu.base.BaseApplication;

/**
 * 免费次数用完时弹出，引导开通会员解锁无限识别
 */
public class DeblockingDialog extends ConfirmDialog {

    public DeblockingDialog(BaseActivity activity) {
        super(activity, "免费次数已用完", "开通会员即可解锁无限次识别", "开通会员", () -> {
            // 与首页“试一试”相同：已登录去开通会员，未登录先登录，登录后再去开通会员
            if (BaseApplication.mInstance.mIsLogin) {
                activity.openActivity(OpenVipActivity.class);
            } else {
                Bundle bundle = new Bundle();
                // The "goto_result" = "vip" extra is how LoginActivity is told where to go after
                // login; the key and value must match what it reads.
                bundle.putString("goto_result", "vip");
                activity.openActivity(LoginActivity.class, bundle);
            }
        });
    }
}
