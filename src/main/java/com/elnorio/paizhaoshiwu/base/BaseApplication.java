/*
 * Holds process-wide login state. onCreate publishes the instance through the static mInstance and
 * initialises the utility library, and other code reads mIsLogin and mAccountInfo through that
 * instance.
 */
package com.elnorio.paizhaoshiwu.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * 全局状态：登录标记和当前账户信息
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate; it is null before the application object has been created.
     */
    public static BaseApplication mInstance;

    /**
     * Read by the record fragment to decide whether to show any rows.
     */
    public boolean mIsLogin = false;

    public AccountInfo mAccountInfo = new AccountInfo();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Utils.init(this);
    }

    /**
     * 当前登录账户
     */
    public static class AccountInfo {
        public String mToken = "";
        public String mUserId = "";
        public String mVipType = "";
        public String mPhoneNum = "";
        public String mNickName = "";
        public String mLogoffTime = "";
        public String mAvatar = "";
        public String mMobile = "";
        public String mVipExpireTime = "";

        /**
         * Resets every field to the empty string rather than null, so readers can use the fields
         * without null checks.
         */
        public void clear() {
            mToken = "";
            mUserId = "";
            mVipType = "";
            mPhoneNum = "";
            mNickName = "";
            mLogoffTime = "";
            mAvatar = "";
            mMobile = "";
            mVipExpireTime = "";
        }
    }
}
