/*
 * Edits the account nickname: the field starts with the current name, and an unchanged save just
 * closes. A changed name is posted to Url.EDIT_ACCOUNT_INFO, and on success the in-memory account
 * is updated and the screen closes; an empty name is refused with a toast.
 */
package com.elnorio.paizhaoshiwu.appui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.base.BaseActivity;
import com.elnorio.paizhaoshiwu.base.BaseApplication;
import com.elnorio.paizhaoshiwu.constants.Url;
import com.elnorio.paizhaoshiwu.entity.params.EditMsgParams;
import com.elnorio.paizhaoshiwu.ilistener.IRequestListener;
import com.elnorio.paizhaoshiwu.utils.ThemeUtils;

public class EditNickNameActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.img_cancel)
    ImageView mImgCancel;
    @BindView(R.id.ed_nick_name)
    EditText mEdNickName;
    /**
     * Nickname at the time the screen opened, kept so an unchanged save can close without a
     * request.
     */
    private String mNickName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nick_name);
        ButterKnife.bind(this);
    }

    @Override
    protected void setData() {
        setTitle("修改昵称");
        setLeftText("取消");
        setRightText("保存");
        mNickName = BaseApplication.mInstance.mAccountInfo.mNickName;
        mEdNickName.setText(mNickName);
        // Puts the cursor after the last character of the current name.
        mEdNickName.setSelection(mNickName.length());
        ThemeUtils.setTheme(this, mEdNickName);
    }

    @Override
    protected void setListener() {
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mImgCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_left) {
            closeSelf();
        } else if (id == R.id.tv_right) {
            String s = mEdNickName.getText().toString();
            if (TextUtils.isEmpty(s)) {
                Toast.makeText(EditNickNameActivity.this, "昵称不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.equals(s, mNickName)) {
                closeSelf();
            } else {
                editNickName(s);
            }
        } else if (id == R.id.img_cancel) {
            // Clears the field; saving an empty field is then refused.
            mEdNickName.setText("");
        }
    }

    private void editNickName(final String name) {
        // The name is declared final so the callbacks can reuse it for the account update and for
        // the retry.
        mRequestManager.doPost(this, Url.EDIT_ACCOUNT_INFO, new EditMsgParams(this, "", name).toBody(), new IRequestListener() {
            @Override
            public void onRequestSuccess(String data) {
                // Only the in-memory account changes here; the server already holds the new value.
                BaseApplication.mInstance.mAccountInfo.mNickName = name;
                closeSelf();
            }

            @Override
            public void onRequestExpired() {
                // When the request reports it has expired, the same request is sent again with the
                // same name.
                editNickName(name);
            }
        }, false);
    }
}
