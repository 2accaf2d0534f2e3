/*
 * Shows a pending account-cancellation notice. setData copies the title, time and content extras,
 * already formatted by FeedBackActivity, into three text views and themes the button. The button
 * only closes the screen.
 */
package com.elnorio.paizhaoshiwu.appui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.base.BaseActivity;
import com.elnorio.paizhaoshiwu.utils.ThemeUtils;

/**
 * 注销流程
 */
public class LogoutActivity extends BaseActivity {
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_logout)
    Button mTvLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        ButterKnife.bind(this);
    }

    @Override
    protected void setData() {
        setTitle("账号注销");

        ThemeUtils.setTheme(this, R.drawable.shape_btn_logout, mTvLogout);

        // A missing extra gives null, which leaves the matching text view empty.
        String title = getIntent().getStringExtra("title");
        String time = getIntent().getStringExtra("time");
        String content = getIntent().getStringExtra("content");

        mTvAccount.setText(title);
        mTvTime.setText(time);
        mTvInfo.setText(content);
    }

    @Override
    protected void setListener() {
    }

    /**
     * Closing does not change the stored cancellation state, so tapping the last row in
     * FeedBackActivity again shows this screen again.
     */
    @OnClick(R.id.tv_logout)
    public void onViewClicked() {
        closeSelf();
    }
}
