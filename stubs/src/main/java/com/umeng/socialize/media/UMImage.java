/*
 * Stand-in for Umeng share (com.umeng.socialize.media.UMImage): a picture to share, written to a
 * PNG file in the cache dir when it is sent.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UMImage {

    private final Context mContext;
    private final Bitmap mBitmap;

    public UMImage(Context context, Bitmap bitmap) {
        mContext = context.getApplicationContext();
        mBitmap = bitmap;
    }

    /**
     * 写到缓存目录（优先外部缓存，别的应用才读得到）下的 umeng_share.png，每次分享覆盖上一次的
     */
    public File toFile() throws IOException {
        File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
        File file = new File(dir, "umeng_share.png");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return file;
    }
}
