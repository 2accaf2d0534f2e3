/*
 * Turns an image file into a size-limited Base64 JPEG in three steps: read the bounds, decode with
 * sampling, then compress at falling quality.
 */
package com.elnorio.paizhaoshiwu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 公用方法
 */
public class PublicFuc {

    /**
     * 解码时图片长边的上限（px），超过时按 2 的倍数采样缩小，避免大图占满内存
     */
    private static final int MAX_SIDE = 1920;

    /**
     * 读取图片，压缩成不超过 maxSizeKb 的 JPEG 后转为 Base64 字符串（不换行、不带 data: 头），用于识别接口。
     * JPEG 质量从 100 起每次降 10，最低到 10。
     *
     * @return 图片读不出来时返回 ""
     */
    public static String GetImageBase64String(String imgPath, int maxSizeKb) {
        if (TextUtils.isEmpty(imgPath) || !new File(imgPath).isFile()) {
            return "";
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. If the file
        // is not an image, they stay -1, the loop below does not run, and the full decode returns
        // null.
        BitmapFactory.decodeFile(imgPath, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int inSampleSize = 1;
        // Example: 4000x3000 has a long side of 4000. 4000/2 = 2000 is still above 1920, but
        // 4000/4 = 1000 is not, so the image decodes at 1000x750.
        while (longSide / inSampleSize > MAX_SIDE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // If quality 10 is still over the limit, the loop stops and that larger JPEG is returned.
        // For example, maxSizeKb 200 means a limit of 204800 bytes.
        while (baos.size() > maxSizeKb * 1024 && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        bitmap.recycle();
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }
}
