/*
 * Reads the token and user id from the application's account info once, in the constructor, so an
 * object built before a login change keeps the old values. BaseApplication.mInstance and its
 * mAccountInfo must already be set, or construction throws a NullPointerException.
 */
package com.elnorio.paizhaoshiwu.entity.params;

import android.content.Context;

import com.elnorio.paizhaoshiwu.base.BaseApplication;

import java.util.Map;

/**
 * 需要登录的接口参数：在包名、版本号之外带上保存的 token 和用户 id。
 * JSON: {"packageName":"","version":"","token":"","userId":""}
 */
public class LoginParams extends NoLoginParams {

    private String mToken;
    private String mUserId;

    public LoginParams(Context context) {
        super(context);
        mToken = BaseApplication.mInstance.mAccountInfo.mToken;
        mUserId = BaseApplication.mInstance.mAccountInfo.mUserId;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = super.toMap();
        map.put("token", mToken);
        map.put("userId", mUserId);
        return map;
    }
}
