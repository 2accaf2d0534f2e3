/*
 * Logs a user in with a phone number and an SMS code. onClick checks the inputs and calls
 * sendVerifyCode or login, and both post a JSON body built by toBody through mRequestManager. When
 * the login reply carries a token, the token and account fields are stored in SPUtils and copied
 * onto BaseApplication.mInstance, then a LoginStatusEvent is posted and gotoResult chooses the
 * next screen from the goto_result extra. A request reported as expired is sent again with the
 * same arguments.
 */
package com.elnorio.paizhaoshiwu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.paizhaoshiwu.appui.activity.AnalysisActivity;
import com.elnorio.paizhaoshiwu.appui.activity.OpenVipActivity;
import com.elnorio.paizhaoshiwu.appui.activity.ProxyActivity;
import com.elnorio.paizhaoshiwu.appui.activity.RepositoryInfoActivity;
import com.elnorio.paizhaoshiwu.base.BaseActivity;
import com.elnorio.paizhaoshiwu.base.BaseApplication;
import com.elnorio.paizhaoshiwu.constants.Url;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisBean;
import com.elnorio.paizhaoshiwu.entity.event.LoginStatusEvent;
import com.elnorio.paizhaoshiwu.entity.params.NoLoginParams;
import com.elnorio.paizhaoshiwu.ilistener.IRequestListener;
import com.elnorio.paizhaoshiwu.utils.JsonUtil;
import com.elnorio.paizhaoshiwu.utils.ThemeUtils;
import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机号 + 验证码登录。登录成功后按 "goto_result" 去向：
 * "vip" 打开开通会员，"result" 打开粘性 AnalysisBean 的结果页，"close"（及其它）回到来的页面。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEdPhone;
    private EditText mEdCode;
    private TextView mTvGetCode;
    private TextView mTvLogin;
    private TextView mTvUserAgreement;
    private TextView mTvPrivacy;

    /**
     * Read from the intent in setData. It stays null when the caller passed no extra, and
     * gotoResult treats null like "close".
     */
    private String mGotoResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mEdPhone = findViewById(R.id.ed_phone);
        mEdCode = findViewById(R.id.ed_code);
        mTvGetCode = findViewById(R.id.tv_get_code);
        mTvLogin = findViewById(R.id.tv_login);
        mTvUserAgreement = findViewById(R.id.tv_user_agreement);
        mTvPrivacy = findViewById(R.id.tv_privacy);
    }

    @Override
    protected void setData() {
        setTitle("登录");
        mGotoResult = getIntent().getStringExtra("goto_result");
        // The login button gets the shape_btn_logout background; the other views use the default
        // form of setTheme.
        ThemeUtils.setTheme(this, R.drawable.shape_btn_logout, mTvLogin);
        ThemeUtils.setTheme(this, mTvGetCode);
        ThemeUtils.setTheme(this, mEdPhone);
        ThemeUtils.setTheme(this, mEdCode);
    }

    @Override
    protected void setListener() {
        mTvGetCode.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mTvUserAgreement.setOnClickListener(this);
        mTvPrivacy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_get_code) {
            // Trimming makes whitespace-only input count as empty. The number is not checked
            // beyond being non-empty.
            String phone = mEdPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            // The code field is not read for this request.
            sendVerifyCode(phone);
        } else if (id == R.id.tv_login) {
            String phone = mEdPhone.getText().toString().trim();
            String code = mEdCode.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            login(phone, code);
        } else if (id == R.id.tv_user_agreement) {
            Bundle bundle = new Bundle();
            // ProxyActivity's type values match the ones AboutUsActivity uses: 0 for the agreement
            // and 1 for privacy.
            bundle.putInt("type", 0);
            openActivity(ProxyActivity.class, bundle);
        } else if (id == R.id.tv_privacy) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            openActivity(ProxyActivity.class, bundle);
        }
    }

    /**
     * 包名、版本号之外加上手机号（和验证码）
     * JSON: {"packageName":"","version":"","mobile":"","verifyCode":""}
     */
    private RequestBody toBody(String phone, String code) {
        // The map from toMap is changed in place and then serialized.
        Map<String, Object> map = new NoLoginParams(this).toMap();
        map.put("mobile", phone);
        // A null code marks a send-code request, and the verifyCode key is left out of the map
        // instead of being set to null.
        if (code != null) {
            map.put("verifyCode", code);
        }
        // okhttp3's create(MediaType, String) encodes the string with the charset named in the
        // media type, here UTF-8.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
    }

    private void sendVerifyCode(String phone) {
        mRequestManager.doPost(this, Url.SEND_VERIFY_CODE, toBody(phone, null), new IRequestListener() {
            @Override
            public void onRequestSuccess(String json) {
                Toast.makeText(LoginActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestExpired() {
                // Each expiry report sends one more request; the body is rebuilt from the same
                // phone.
                sendVerifyCode(phone);
            }
        }, true);
    }

    /**
     * 验证码不对时服务端回非 200 的 code，RequestManager 提示它的 msg
     */
    private void login(String phone, String code) {
        mRequestManager.doPost(this, Url.LOGIN, toBody(phone, code), new IRequestListener() {
            @Override
            public void onRequestSuccess(String json) {
                LoginBean loginBean = JsonUtil.parse(json, LoginBean.class);
                // Any of these cases stops here without storing anything: nothing parsed, no
                // result object, or an empty token.
                if (loginBean == null || loginBean.result == null || TextUtils.isEmpty(loginBean.result.token)) {
                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A null userId or type becomes "", so neither the stored values nor the account
                // fields are null. ThemeActivity.isVip treats "" as not a member.
                String userId = loginBean.result.userId == null ? "" : loginBean.result.userId;
                String vipType = loginBean.result.type == null ? "" : loginBean.result.type;
                SPUtils.getInstance().put("token", loginBean.result.token);
                SPUtils.getInstance().put("user_id", userId);
                SPUtils.getInstance().put("vip_type", vipType);
                SPUtils.getInstance().put("phone_num", phone);
                BaseApplication.mInstance.mIsLogin = true;
                BaseApplication.mInstance.mAccountInfo.mToken = loginBean.result.token;
                BaseApplication.mInstance.mAccountInfo.mUserId = userId;
                BaseApplication.mInstance.mAccountInfo.mVipType = vipType;
                BaseApplication.mInstance.mAccountInfo.mPhoneNum = phone;
                // The event is posted after SPUtils and mAccountInfo are both updated, so a
                // subscriber that reads them sees the new login.
                EventBus.getDefault().post(new LoginStatusEvent());
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                gotoResult();
            }

            @Override
            public void onRequestExpired() {
                // Retries with the same phone and code.
                login(phone, code);
            }
        }, true);
    }

    private void gotoResult() {
        // TextUtils.equals accepts null, so a missing extra falls through to the final branch.
        if (TextUtils.equals(mGotoResult, "vip")) {
            openActivityAndCloseThis(OpenVipActivity.class);
        } else if (TextUtils.equals(mGotoResult, "result")) {
            // 识别页在打开登录前已把结果粘性发出；和开通会员后一样，5 是拍照取字
            AnalysisBean analysisBean = EventBus.getDefault().getStickyEvent(AnalysisBean.class);
            // With no stored AnalysisBean there is no result to show, so the screen only closes.
            if (analysisBean == null) {
                closeSelf();
                return;
            }
            // Position 5 opens AnalysisActivity with is_history false, so the result is saved as a
            // new entry when the user leaves that screen. Every other position opens
            // RepositoryInfoActivity.
            if (analysisBean.getHomePosition() == 5) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_history", false);
                openActivityAndCloseThis(AnalysisActivity.class, bundle);
            } else {
                openActivityAndCloseThis(RepositoryInfoActivity.class);
            }
            // Posting the same bean as a sticky event again keeps it as the stored AnalysisBean,
            // so the screen just opened receives it when it subscribes.
            EventBus.getDefault().postSticky(analysisBean);
        } else {
            closeSelf();
        }
    }

    /**
     * 登录接口的回答
     * JSON: {"code":200,"msg":"","result":{"token":"","userId":"","type":"NORMAL"}}
     */
    private static class LoginBean {
        /**
         * Filled from the "result" object of the reply by field name. No setters exist, so only
         * parsing sets it.
         */
        private ResultBean result;

        private static class ResultBean {
            private String token;
            private String userId;
            /**
             * NORMAL: 没充过钱, FOREVER_VIP: 永久会员, VIP: 有期限的会员
             */
            private String type;
        }
    }
}
