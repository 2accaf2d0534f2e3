/*
 * Pairs a home-screen category title with a resource id; both are fixed at construction.
 */
package com.elnorio.paizhaoshiwu.entity.listitem;

/**
 * 首页识别分类
 */
public class DiscernMenu {
    private String mTitle;
    private int mResId;

    public DiscernMenu(String title, int resId) {
        mTitle = title;
        mResId = resId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getResId() {
        return mResId;
    }
}
