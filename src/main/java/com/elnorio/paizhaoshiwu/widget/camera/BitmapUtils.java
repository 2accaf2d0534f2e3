/*
 * Helpers for photos taken with the legacy Camera API. One rotates a captured landscape bitmap by
 * the sensor's mounting angle; the other writes a bitmap to a file as JPEG.
 */
package com.elnorio.paizhaoshiwu.widget.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照图片处理
 */
public class BitmapUtils {

    /**
     * 把相机拍出的图片转正：按该摄像头传感器的安装角度旋转（后置通常 90°，前置通常 270°）。
     * 图片已是竖图（宽小于高）时说明系统已转过，原样返回。
     *
     * @param cameraId 拍照所用的摄像头 id（Camera.open 的参数）
     */
    public static Bitmap setTakePicktrueOrientation(int cameraId, Bitmap bitmap) {
        // A null or already-portrait bitmap is returned as it is, so the method is safe to call on
        // any capture result.
        if (bitmap == null || bitmap.getWidth() < bitmap.getHeight()) {
            return bitmap;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The sensor's mounting angle comes from the camera id, so the id must be the one used to
        // open the camera that took the photo.
        Camera.getCameraInfo(cameraId, info);
        if (info.orientation % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // For example, a 4000x3000 capture with orientation 90 becomes 3000x4000.
        matrix.postRotate(info.orientation);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the same object; the input is recycled only when a new bitmap
        // was made, so callers must use the returned bitmap from then on.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * 把图片按 JPEG（质量 100）写到 filePath，已存在则覆盖
     */
    public static void saveBitmap(Bitmap bitmap, String filePath) throws IOException {
        // FileOutputStream truncates an existing file; the parent directory must already exist, or
        // an IOException is thrown.
        FileOutputStream out = new FileOutputStream(new File(filePath));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            // Closed in finally, so the file handle is released even if compress or flush throws.
            out.close();
        }
    }
}
