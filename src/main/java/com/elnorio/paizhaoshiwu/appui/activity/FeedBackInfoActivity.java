/*
 * Collects free-text feedback on the topic chosen in FeedBackActivity and posts it to the server.
 * setData shows the received title and starts the submit button in its unselected style. A text
 * watcher switches the button between its selected and unselected styles at four characters. A
 * submit click checks the text again, sends it with the type looked up from the title, and closes
 * the screen once the post succeeds.
 */
package com.elnorio.paizhaoshiwu.appui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.base.BaseActivity;
import com.elnorio.paizhaoshiwu.constants.DataServer;
import com.elnorio.paizhaoshiwu.constants.Url;
import com.elnorio.paizhaoshiwu.entity.params.FeedBackParams;
import com.elnorio.paizhaoshiwu.ilistener.IRequestListener;
import com.elnorio.paizhaoshiwu.utils.ThemeUtils;

/**
 * 帮助与反馈详情
 */
public class FeedBackInfoActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_second_title)
    TextView mTvSecondTitle;
    @BindView(R.id.ed_content)
    EditText mEdContent;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    /**
     * Serves as both the subtitle shown on screen and the key used to find the feedback type in
     * DataServer.getTypes().
     */
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_info);
        ButterKnife.bind(this);
    }

    @Override
    protected void setData() {
        mTitle = getIntent().getStringExtra("title");
        mTvSecondTitle.setText(mTitle);

        mBtnSubmit.setSelected(false);
        mBtnSubmit.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_btn_login_unselected));
        setTitle("帮助与反馈");

        ThemeUtils.setTheme(this, mEdContent);
    }

    @Override
    protected void setListener() {
        mEdContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // Uses the same four-character limit as onViewClicked: "abc" keeps the unselected
                // look and "abcd" switches to the themed one.
                if (input.length() >= 4) {
                    mBtnSubmit.setSelected(true);
                    ThemeUtils.setTheme(FeedBackInfoActivity.this,
                            R.drawable.shape_btn_logout, mBtnSubmit);
                } else {
                    mBtnSubmit.setSelected(false);
                    mBtnSubmit.setBackground(
                            ContextCompat.getDrawable(FeedBackInfoActivity.this,
                                    R.drawable.shape_btn_login_unselected));
                }
            }
        });
    }

    private void addFeedBack(final String content) {
        mRequestManager.doPost(this, Url.ADD_FEED_BACK,
                new FeedBackParams(this, content, DataServer.getTypes().get(mTitle)).toBody(),
                new IRequestListener() {
                    @Override
                    public void onRequestSuccess(String result) {
                        Toast.makeText(FeedBackInfoActivity.this, "感谢您的反馈～", Toast.LENGTH_LONG).show();
                        closeSelf();
                    }

                    @Override
                    public void onRequestExpired() {
                        // On expiry the same content is posted again through a fresh call.
                        addFeedBack(content);
                    }
                }, true);
    }

    /**
     * The button stays clickable while unselected, since selection only changes its look, so the
     * input is validated here. An empty field and a field with fewer than four characters get
     * different messages.
     */
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        String content = mEdContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "不能为空～", Toast.LENGTH_SHORT).show();
        } else if (content.length() < 4) {
            Toast.makeText(this, "至少输入4个字符～", Toast.LENGTH_SHORT).show();
        } else {
            addFeedBack(content);
        }
    }
}
