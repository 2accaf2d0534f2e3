/*
 * A SurfaceView that shows the legacy Camera preview, wired through its own SurfaceHolder
 * callbacks. surfaceCreated attaches the holder and starts the preview. surfaceChanged stops the
 * preview, sets the display rotation and continuous-picture focus when available, then reattaches
 * and restarts. Errors from a camera that is already released are caught and printed, not thrown.
 */
package com.elnorio.paizhaoshiwu.widget.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.List;

/**
 * 旧版 Camera 的预览：Surface 建好后开始预览，尺寸变化时按屏幕方向重设并重新预览。
 * 相机的打开与释放由调用方负责。
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Held for the view's lifetime; the caller must not use it after releasing it, or the
     * callbacks below will hit exceptions.
     */
    private Camera mCamera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        // Registering the callback is what drives the preview; nothing starts until the surface is
        // created.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            // 相机已被释放或不可用
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        try {
            // Stopped first so the orientation, focus mode and display can be reset while no
            // preview is running; the following try restarts it.
            mCamera.stopPreview();
        } catch (Exception e) {
            // 预览本来就没开
        }
        try {
            mCamera.setDisplayOrientation(getDisplayOrientation());
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous-picture focus is set only if the device lists it, since setting an
            // unsupported mode would make setParameters fail.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 相机由页面在 onPause / 切换时释放
    }

    /**
     * 预览需要旋转的角度，使画面与当前屏幕方向一致。
     * Camera 对象不带自身 id，这里按常见的传感器方向计算（后置 90°、前置 270°，两者在各屏幕方向下结果相同），
     * 竖屏时为 90°。
     */
    private int getDisplayOrientation() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        // Subtracts the screen rotation from an assumed 90° sensor angle and wraps into 0..359:
        // ROTATION_0 gives 90, ROTATION_90 gives 0, and ROTATION_270 gives (90 - 270 + 360) % 360
        // = 180.
        return (90 - degrees + 360) % 360;
    }
}
