/*
 * Holds a theme entry whose name and preview resource are fixed while the in-use flag can change.
 * Nothing here keeps only one entry marked used; that is left to whoever calls setUsed.
 */
package com.elnorio.paizhaoshiwu.entity.listitem;

/**
 * 主题：名称、预览图、是否正在使用
 */
public class ThemeInfo {
    private String mThemeName;
    private int mResId;
    private boolean mIsUsed;

    public ThemeInfo(String themeName, int resId, boolean isUsed) {
        mThemeName = themeName;
        mResId = resId;
        mIsUsed = isUsed;
    }

    public String getThemeName() {
        return mThemeName;
    }

    public int getResId() {
        return mResId;
    }

    public boolean isUsed() {
        return mIsUsed;
    }

    public void setUsed(boolean used) {
        mIsUsed = used;
    }
}
