/*
 * Stand-in for Umeng share (com.umeng.socialize.UMShareAPI): the app-wide share entry. ShareAction
 * reports its outcome as soon as the platform app is started, so no platform answer is awaited in
 * onActivityResult.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static volatile UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        if (sInstance == null) {
            synchronized (UMShareAPI.class) {
                if (sInstance == null) {
                    sInstance = new UMShareAPI();
                }
            }
        }
        return sInstance;
    }

    /**
     * ACTION_SEND 用 startActivity 发出，平台应用不回传结果；结果已在 ShareAction.share() 里报过，这里没有要收尾的
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
