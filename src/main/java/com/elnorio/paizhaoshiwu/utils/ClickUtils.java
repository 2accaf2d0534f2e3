/*
 * One static timestamp is shared by every caller, so a valid click anywhere in the app blocks all
 * others for 500 ms.
 */
package com.elnorio.paizhaoshiwu.utils;

/**
 * 防止连续点击
 */
public class ClickUtils {

    /**
     * 两次有效点击之间的最短间隔（毫秒）
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * This starts at 0, so the first call always passes.
     */
    private static long sLastClickTime;

    /**
     * 返回 true 表示这次点击有效（距上一次有效点击已超过间隔），并记下这次的时间；
     * 间隔内的点击返回 false，调用方应忽略它。
     */
    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - sLastClickTime >= MIN_CLICK_DELAY_TIME) {
            sLastClickTime = currentClickTime;
            return true;
        }
        return false;
    }
}
