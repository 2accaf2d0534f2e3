/*
 * Both overloads build RequestOptions that reuse the placeholder as the error image, then hand
 * them to Glide.with(context), so each request follows that context's lifecycle.
 */
package com.elnorio.paizhaoshiwu.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 4 图片加载
 */
public class GlideUtils {

    /**
     * 加载图片（本地路径、网址或资源 id），加载中和失败时显示 placeholder。
     *
     * @param radius 圆角半径（dp），先居中裁剪再切圆角；0 表示不处理圆角，按 ImageView 的 scaleType 显示。
     *               半径大于图片一半时成为圆形（如头像传 1000）
     */
    public static void loadImg(Context context, Object img, ImageView imageView, int radius, int placeholder) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder);
        if (radius > 0) {
            // MultiTransformation runs in order, so corners are cut on the already center-cropped
            // bitmap. The dp radius becomes pixels first: for example, 8 dp at density 3 is 24 px.
            options = options.transform(new MultiTransformation<>(new CenterCrop(),
                    new RoundedCorners(DisplayUtils.dip2px(radius))));
        }
        Glide.with(context).load(img).apply(options).into(imageView);
    }

    /**
     * 加载图片并用给定的变换处理（如 CornerTransform 的部分圆角），加载中和失败时显示 placeholder
     */
    public static void loadImg(Context context, Object img, ImageView imageView,
                               BitmapTransformation transformation, int placeholder) {
        // No radius is converted here; sizes are whatever the passed transformation itself holds,
        // and it is the only transformation applied.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .transform(transformation);
        Glide.with(context).load(img).apply(options).into(imageView);
    }
}
