/*
 * Works from display metrics: the system's metrics for dp conversion and usable height, and the
 * window manager's real versus usable metrics for the bar height.
 */
package com.elnorio.paizhaoshiwu.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕尺寸与单位换算
 */
public class DisplayUtils {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5, plus 0.5 is
        // 28 px, whereas plain truncation would give 27.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕可用高度（px），不含虚拟导航栏
     */
    public static int getHeightPx() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 虚拟导航栏高度（px）：屏幕真实高度减去可用高度，没有导航栏时为 0
     */
    public static int getVirtualBarHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Example: a real height of 2340 minus a usable 2214 gives 126. Math.max keeps the result
        // from going below 0.
        return Math.max(0, realMetrics.heightPixels - metrics.heightPixels);
    }
}
