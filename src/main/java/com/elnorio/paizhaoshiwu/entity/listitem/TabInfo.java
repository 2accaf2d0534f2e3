/*
 * Holds a page indicator's selection flag, fixed at construction; changing it requires a new
 * TabInfo.
 */
package com.elnorio.paizhaoshiwu.entity.listitem;

/**
 * 识别结果页的页码指示
 */
public class TabInfo {
    private boolean mIsSelected;

    public TabInfo(boolean isSelected) {
        mIsSelected = isSelected;
    }

    public boolean isSelected() {
        return mIsSelected;
    }
}
