/*
 * Carries one collected flag, fixed at construction and changeable afterwards through the setter.
 */
package com.elnorio.paizhaoshiwu.entity.event;

/**
 * @Description 收藏状态变化eventbus
 */
public class CollectEvent {
    private boolean mIsCollected;

    public CollectEvent(boolean isCollected){
        mIsCollected = isCollected;
    }

    public boolean isCollected() {
        return mIsCollected;
    }

    public void setCollected(boolean collected) {
        mIsCollected = collected;
    }
}
