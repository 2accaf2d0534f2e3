/*
 * Stand-in for CompressHelper (com.nanchen.compresshelper.CompressHelper): scales a picture down to
 * fit 720x960, turns it upright by its EXIF orientation and writes it as a JPEG (quality 80) into
 * the app's cache dir.
 */
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressHelper {

    private static final int MAX_WIDTH = 720;
    private static final int MAX_HEIGHT = 960;
    private static final int QUALITY = 80;

    private static volatile CompressHelper sInstance;

    private final Context mContext;

    private CompressHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static CompressHelper getDefault(Context context) {
        if (sInstance == null) {
            synchronized (CompressHelper.class) {
                if (sInstance == null) {
                    sInstance = new CompressHelper(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 压缩到缓存目录下同名的 .jpg 文件并返回它；图片解不出来或写不了时抛 IllegalStateException
     */
    public File compressToFile(File file) {
        // 先只读尺寸，按 2 的幂取样，再精确缩放到不超过最大宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= MAX_WIDTH
                && options.outHeight / (sampleSize * 2) >= MAX_HEIGHT) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IllegalStateException("Cannot decode image: " + file);
        }

        Matrix matrix = new Matrix();
        float scale = Math.min(1f, Math.min(MAX_WIDTH / (float) bitmap.getWidth(),
                MAX_HEIGHT / (float) bitmap.getHeight()));
        matrix.postScale(scale, scale);
        matrix.postRotate(readDegree(file));
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        File out = new File(mContext.getCacheDir(), name + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            result.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + out, e);
        }
        return out;
    }

    private static int readDegree(File file) {
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // 没有可读的 EXIF，当作不用旋转
            return 0;
        }
    }
}
