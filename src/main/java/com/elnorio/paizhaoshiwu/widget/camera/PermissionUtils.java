/*
 * Wraps an AndPermission runtime request and reports the outcome through a two-method listener.
 * Granted calls onSuccess, and denied calls onFailed, each with the context that was passed in.
 */
package com.elnorio.paizhaoshiwu.widget.camera;

import android.content.Context;

import com.yanzhenjie.permission.AndPermission;

/**
 * 运行时权限申请（AndPermission）
 */
public class PermissionUtils {

    /**
     * 权限申请结果
     */
    public interface PermissionListener {
        /**
         * 所有权限都已授予
         */
        void onSuccess(Context context);

        /**
         * 有权限被拒绝
         */
        void onFailed(Context context);
    }

    /**
     * 申请一组或多组权限（如 Permission.Group.STORAGE, Permission.Group.CAMERA），全部授予回调 onSuccess，
     * 否则回调 onFailed。已全部授予时不弹框，直接回调 onSuccess。权限须在 manifest 中声明。
     */
    public static void applicationPermissions(final Context context, final PermissionListener listener,
                                              String[]... permissions) {
        // Each varargs element is a whole permission group, so several groups can be asked for in
        // one request. The lambdas capture the context and listener and hold them until
        // AndPermission answers.
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(data -> listener.onSuccess(context))
                .onDenied(data -> listener.onFailed(context))
                .start();
    }
}
