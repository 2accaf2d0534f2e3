/*
 * Stand-in for Umeng share (com.umeng.socialize.bean.SHARE_MEDIA): the platforms the app shares
 * to, each with the package (and, where one app offers several targets, the activity) that
 * receives Android's ACTION_SEND.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /** 微信好友 */
    WEIXIN("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"),
    /** 微信朋友圈 */
    WEIXIN_CIRCLE("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"),
    /** QQ 好友 */
    QQ("com.tencent.mobileqq", null),
    /** 新浪微博 */
    SINA("com.sina.weibo", null);

    private final String mPackageName;
    private final String mClassName;

    SHARE_MEDIA(String packageName, String className) {
        mPackageName = packageName;
        mClassName = className;
    }

    public String getPackageName() {
        return mPackageName;
    }

    /**
     * 接收分享的 Activity 类名；null 时只按包名找
     */
    public String getClassName() {
        return mClassName;
    }
}
