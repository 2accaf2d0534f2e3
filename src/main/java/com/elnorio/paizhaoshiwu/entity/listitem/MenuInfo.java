/*
 * Pairs a menu entry's display name with a resource id; neither can change after construction.
 */
package com.elnorio.paizhaoshiwu.entity.listitem;

/**
 * 我的页面常用功能
 */
public class MenuInfo {
    private String mName;
    private int mResId;

    public MenuInfo(String name, int resId) {
        mName = name;
        mResId = resId;
    }

    public String getName() {
        return mName;
    }

    public int getResId() {
        return mResId;
    }
}
