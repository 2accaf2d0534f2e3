/*
 * Stand-in for Umeng share (com.umeng.socialize.UMShareListener): the outcome of one ShareAction.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    /** 开始分享 */
    void onStart(SHARE_MEDIA share_media);

    /** 已交给平台应用 */
    void onResult(SHARE_MEDIA share_media);

    /** 平台应用没装或图片写不出来 */
    void onError(SHARE_MEDIA share_media, Throwable throwable);

    /** 用户取消 */
    void onCancel(SHARE_MEDIA share_media);
}
