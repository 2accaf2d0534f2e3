/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize.AutoSize): screen adaptation is not applied in
 * this build, so cancelAdapt only puts the density values back to what the Configuration says.
 */
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSize {

    private AutoSize() {
    }

    /**
     * 取消适配：Activity 和 Application 的 density 按各自 Configuration 的 densityDpi 和 fontScale 还原
     */
    public static void cancelAdapt(Activity activity) {
        restore(activity.getResources());
        restore(activity.getApplication().getResources());
    }

    private static void restore(Resources resources) {
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.densityDpi = configuration.densityDpi;
        metrics.density = configuration.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        metrics.scaledDensity = metrics.density * configuration.fontScale;
    }
}
