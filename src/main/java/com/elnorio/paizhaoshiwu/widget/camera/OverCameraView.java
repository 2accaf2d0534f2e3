/*
 * A transparent overlay that turns a two-finger pinch into a Camera zoom level. zoom() is fed
 * MotionEvents by the page. On the second finger down it records the starting zoom and finger
 * distance. On each move it computes a new level from the change in distance, and any finger up or
 * cancel ends the gesture. Each change in level is applied to the camera and posted on EventBus as
 * a ProgressEvent percentage.
 */
package com.elnorio.paizhaoshiwu.widget.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import com.elnorio.paizhaoshiwu.entity.event.ProgressEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 盖在相机预览上的透明层，负责双指缩放。
 * 自己不消费触摸事件，由页面的 onTouchEvent 把事件交给 zoom。
 */
public class OverCameraView extends View {

    /**
     * 双指按下时两指的距离，0 表示当前没有双指手势
     */
    private float mStartDistance;
    /**
     * 双指按下时的缩放级别
     */
    private int mStartZoom;

    public OverCameraView(Context context) {
        super(context);
    }

    /**
     * 双指张开放大、捏合缩小：两指距离的变化量占本视图宽度的比例，对应缩放级别占最大级别的比例。
     * 缩放级别改变时发出 ProgressEvent（0~100，当前级别占最大级别的百分比）。
     */
    public void zoom(MotionEvent event, Camera camera) {
        // A null camera makes every event a no-op, so the page can call this before the camera
        // opens.
        if (camera == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // The baseline is recorded only when exactly the second finger goes down; a third
                // finger does not reset it.
                if (event.getPointerCount() == 2) {
                    try {
                        mStartZoom = camera.getParameters().getZoom();
                        mStartDistance = getFingerSpacing(event);
                    } catch (Exception e) {
                        // 相机已释放
                        mStartDistance = 0;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored until a baseline exists, so single-finger drags never zoom.
                if (event.getPointerCount() >= 2 && mStartDistance > 0) {
                    handleZoom(getFingerSpacing(event), camera);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends the gesture; zooming resumes only after a new
                // second-finger down.
                mStartDistance = 0;
                break;
            default:
                break;
        }
    }

    private void handleZoom(float distance, Camera camera) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported()) {
                return;
            }
            int maxZoom = parameters.getMaxZoom();
            // When the view has not been laid out yet and its width is still 0, the screen width
            // is used instead, which also avoids a division by zero below.
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            // The change in distance as a share of the width becomes the same share of maxZoom.
            // For example, with maxZoom 30 and width 1080, spreading the fingers by 360px adds 360
            // * 30 / 1080 = 10 levels; the cast truncates toward zero.
            int zoom = mStartZoom + (int) ((distance - mStartDistance) * maxZoom / width);
            // Clamped to 0..maxZoom, so pinching past either end simply holds at the limit.
            zoom = Math.max(0, Math.min(maxZoom, zoom));
            // An unchanged level skips setParameters and the event, so small finger moves produce
            // no repeated events.
            if (zoom == parameters.getZoom()) {
                return;
            }
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
            // The percentage uses integer division: level 15 of 30 posts 50. The maxZoom == 0
            // guard avoids dividing by zero.
            EventBus.getDefault().post(new ProgressEvent(maxZoom == 0 ? 0 : zoom * 100 / maxZoom));
        } catch (Exception e) {
            // 相机已释放
            e.printStackTrace();
        }
    }

    /**
     * 前两个手指之间的距离（px）
     */
    private static float getFingerSpacing(MotionEvent event) {
        // Uses pointer indexes 0 and 1, so with three fingers down only the first two count.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
