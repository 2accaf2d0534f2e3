/*
 * Opens this app's own details screen in system settings, where the user can change its
 * permissions.
 */
package com.elnorio.paizhaoshiwu.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 其它工具
 */
public class Utils {

    /**
     * 打开系统设置中本应用的详情页（可在那里管理应用权限）
     */
    public static void toSelfSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK is required when the context is not an Activity; without it startActivity
        // throws for application or service contexts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
