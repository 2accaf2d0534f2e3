/*
 * Shows the app version and links to the agreement and privacy pages. onCreate finds the three
 * text views, setData fills in the title and version line, and setListener sends taps on both
 * links to onClick, which picks the type extra from the tapped view's id.
 */
package com.elnorio.paizhaoshiwu.appui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.base.BaseActivity;

/**
 * 关于我们：版本号，用户协议和隐私政策（ProxyActivity 的 type 0 和 1）
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvVersion;
    private TextView mTvUserAgreement;
    private TextView mTvPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        mTvVersion = findViewById(R.id.tv_version);
        mTvUserAgreement = findViewById(R.id.tv_user_agreement);
        mTvPrivacy = findViewById(R.id.tv_privacy);
    }

    @Override
    protected void setData() {
        setTitle("关于我们");
        // A version name of "1.2.0" shows as "当前版本：V1.2.0".
        mTvVersion.setText("当前版本：V" + AppUtils.getAppVersionName());
    }

    @Override
    protected void setListener() {
        mTvUserAgreement.setOnClickListener(this);
        mTvPrivacy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A bundle is made for every click, but an id that matches neither link opens nothing.
        Bundle bundle = new Bundle();
        int id = v.getId();
        if (id == R.id.tv_user_agreement) {
            bundle.putInt("type", 0);
            openActivity(ProxyActivity.class, bundle);
        } else if (id == R.id.tv_privacy) {
            bundle.putInt("type", 1);
            openActivity(ProxyActivity.class, bundle);
        }
    }
}
