/*
 * Holds a category label whose selected flag starts false and is changed through setSelected.
 * Whoever holds the list decides which items are selected.
 */
package com.elnorio.paizhaoshiwu.entity.listitem;

/**
 * 拍照页底部的分类
 */
public class TakePhotoInfo {
    private String mTitle;
    private boolean mIsSelected;

    public TakePhotoInfo(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }
}
