/*
 * Carries one camera zoom progress value, fixed when the event is created.
 */
package com.elnorio.paizhaoshiwu.entity.event;

/**
 * @Description 相机缩放进度
 */
public class ProgressEvent {
    private int mProgress;

    public ProgressEvent(int progress) {
        mProgress = progress;
    }

    public int getProgress() {
        return mProgress;
    }
}
