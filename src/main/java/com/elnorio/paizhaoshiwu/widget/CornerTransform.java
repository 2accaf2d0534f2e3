/*
 * A Glide BitmapTransformation that center-crops the image to the requested size and draws it with
 * rounded corners. Any corner flagged through setExceptCorner is squared off again. The radius and
 * the four flags make up this transformation's identity: equals, hashCode and updateDiskCacheKey
 * all read them, which lets Glide's memory and disk caches tell different corner setups apart. Set
 * the flags before handing the instance to Glide, because changing them later changes its cache
 * key.
 */
package com.elnorio.paizhaoshiwu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换：先居中裁剪到目标大小，再把四个角切成圆角；
 * 用 setExceptCorner 指定哪些角保持直角。
 */
public class CornerTransform extends BitmapTransformation {

    /**
     * Written first into the disk cache key and mixed into hashCode, so this transformation's
     * cached results never clash with another transformation's.
     */
    private static final String ID = "com.elnorio.paizhaoshiwu.widget.CornerTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    /**
     * 圆角半径（px）
     */
    private float mRadius;
    /**
     * Each flag true means that corner is drawn square; all four start false, so every corner is
     * rounded by default.
     */
    private boolean mExceptLeftTop;
    private boolean mExceptRightTop;
    private boolean mExceptLeftBottom;
    private boolean mExceptRightBottom;

    /**
     * @param radius 圆角半径，单位 px
     */
    public CornerTransform(Context context, float radius) {
        mRadius = radius;
    }

    /**
     * 传 true 的角不做圆角，保持直角
     */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        mExceptLeftTop = leftTop;
        mExceptRightTop = rightTop;
        mExceptLeftBottom = leftBottom;
        mExceptRightBottom = rightBottom;
    }

    /**
     * Glide calls this with the target size. The cropped source is painted through a BitmapShader
     * onto a pooled ARGB bitmap: first as a rounded rectangle, then with radius-sized squares over
     * any excepted corner.
     */
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The crop fills outWidth x outHeight exactly, so width and height below equal the target
        // size.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // The result bitmap comes from Glide's pool; ARGB_8888 plus setHasAlpha keeps the cut-off
        // corners transparent instead of black.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader paints source pixels in place, so whatever shape is drawn shows the image at
        // the same position.
        canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
        // 不要圆角的角用同一张图补成直角
        if (mExceptLeftTop) {
            // Refills the corner square with the same image. With radius 20 on a 300-wide image,
            // the right-top patch covers x 280..300 and y 0..20.
            canvas.drawRect(0, 0, mRadius, mRadius, paint);
        }
        if (mExceptRightTop) {
            canvas.drawRect(width - mRadius, 0, width, mRadius, paint);
        }
        if (mExceptLeftBottom) {
            canvas.drawRect(0, height - mRadius, mRadius, height, paint);
        }
        if (mExceptRightBottom) {
            canvas.drawRect(width - mRadius, height - mRadius, width, height, paint);
        }
        // Detaches the canvas from the result so the canvas no longer holds a reference to the
        // bitmap returned to Glide.
        canvas.setBitmap(null);

        // centerCrop may return the input itself when no crop is needed; only an intermediate
        // bitmap goes back to the pool, because Glide manages toTransform.
        if (source != toTransform) {
            pool.put(source);
        }
        return result;
    }

    /**
     * Two instances are equal only when the radius and all four flags match, which is what Glide
     * needs to reuse a cached result.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof CornerTransform) {
            CornerTransform other = (CornerTransform) o;
            return mRadius == other.mRadius
                    && mExceptLeftTop == other.mExceptLeftTop
                    && mExceptRightTop == other.mExceptRightTop
                    && mExceptLeftBottom == other.mExceptLeftBottom
                    && mExceptRightBottom == other.mExceptRightBottom;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Builds the hash from the same fields as equals, so equal instances always share a hash.
        return (ID + mRadius + mExceptLeftTop + mExceptRightTop + mExceptLeftBottom + mExceptRightBottom).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius goes in as its 4 raw float bytes and each flag as one byte, so any changed
        // value gives a different disk cache key.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(mRadius).array());
        messageDigest.update(new byte[]{
                (byte) (mExceptLeftTop ? 1 : 0),
                (byte) (mExceptRightTop ? 1 : 0),
                (byte) (mExceptLeftBottom ? 1 : 0),
                (byte) (mExceptRightBottom ? 1 : 0)});
    }
}
