/*
 * Stand-in for OkGo (com.lzy.okgo.OkGo): a singleton holding the one OkHttpClient every request
 * of the app goes through, so cancelAll() can stop all of them at once.
 */
package com.lzy.okgo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkGo {

    private static volatile OkGo sInstance;

    private final OkHttpClient mOkHttpClient;

    private OkGo() {
        // 识别上传图片可能较慢，超时都放宽到 60 秒
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static OkGo getInstance() {
        if (sInstance == null) {
            synchronized (OkGo.class) {
                if (sInstance == null) {
                    sInstance = new OkGo();
                }
            }
        }
        return sInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * 取消所有排队中和进行中的请求；被取消的请求走 onFailure（IOException），call.isCanceled() 为 true
     */
    public void cancelAll() {
        mOkHttpClient.dispatcher().cancelAll();
    }
}
