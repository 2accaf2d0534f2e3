/*
 * Holds two values fixed at construction: the account's record count and the percentage of users
 * beaten. The percentage is held as a long, so it has no fractional part.
 */
package com.elnorio.paizhaoshiwu.entity.event;

/**
 * @Description 识别记录增删后的数量和击败用户百分比
 */
public class InsertAnalysisEvent {
    /**
     * 击败了多少百分比的用户
     */
    private long mProgress;
    /**
     * 当前账号的识别记录条数
     */
    private long mCount;

    public InsertAnalysisEvent(long progress, long count) {
        mProgress = progress;
        mCount = count;
    }

    public long getProgress() {
        return mProgress;
    }

    public long getCount() {
        return mCount;
    }
}
