/*
 * Reads the saved "theme" index from SPUtils, maps it to one of six color resources, and applies
 * that color to a drawable background, a progress bar, an EditText's cursor and selection, or a
 * TextView's text. Every public setTheme overload first asks getThemeColor for the color and
 * returns without touching the view when it gets null. An index outside the table leaves the view
 * exactly as it was. Callers therefore need no range check of their own.
 */
package com.elnorio.paizhaoshiwu.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.paizhaoshiwu.R;

/**
 * 主题色：SPUtils 中的 "theme"（默认 0）对应 0 黄、1 蓝、2 绿、3 粉、4 橙、5 紫。
 * 其它值不改动控件，与各页面自己的主题切换一致。
 */
public class ThemeUtils {

    /**
     * The position in this array is the stored theme value, so entries must stay in that order:
     * value 2 picks theme_green and value 5 picks theme_purple.
     */
    private static final int[] THEME_COLORS = {
            R.color.theme_yellow,
            R.color.theme_blue,
            R.color.theme_green,
            R.color.theme_pink,
            R.color.theme_orange,
            R.color.theme_purple
    };

    /**
     * 当前主题色；theme 不在 0..5 时返回 null
     */
    private static Integer getThemeColor(Context context) {
        // A missing key reads as 0, so a first run with nothing saved gets the first color.
        int theme = SPUtils.getInstance().getInt("theme", 0);
        // Negative or too-large values, for example 6 or -1, return null instead of throwing an
        // index exception.
        if (theme < 0 || theme >= THEME_COLORS.length) {
            return null;
        }
        return ContextCompat.getColor(context, THEME_COLORS[theme]);
    }

    /**
     * 把 resId 对应的图形染成主题色，作为 view 的背景（按钮底色、图标等）
     */
    public static void setTheme(Context context, int resId, View view) {
        Integer color = getThemeColor(context);
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (color == null || drawable == null) {
            return;
        }
        // mutate() gives this drawable its own state, so the tint does not spread to other views
        // that loaded the same resource; wrap lets DrawableCompat tint it on older API levels.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, color);
        view.setBackground(drawable);
    }

    /**
     * 进度条的进度部分用主题色
     */
    public static void setTheme(Context context, ProgressBar progressBar) {
        Integer color = getThemeColor(context);
        if (color == null) {
            return;
        }
        progressBar.setProgressTintList(ColorStateList.valueOf(color));
    }

    /**
     * 输入框的光标（Android 10 起）和选中文字的底色用主题色
     */
    public static void setTheme(Context context, EditText editText) {
        Integer color = getThemeColor(context);
        if (color == null) {
            return;
        }
        // setTextCursorDrawable exists only from API 29, so below that the cursor keeps its
        // default look and only the highlight changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            GradientDrawable cursor = new GradientDrawable();
            cursor.setColor(color);
            // The cursor is a solid 2dp-wide bar as tall as the text size in pixels, for example
            // 2dp by 42px for 42px text.
            cursor.setSize(DisplayUtils.dip2px(2), (int) editText.getTextSize());
            editText.setTextCursorDrawable(cursor);
        }
        // Alpha 0x66 is 102 of 255, about 40% opacity, so the selected text stays readable over
        // the tinted highlight.
        editText.setHighlightColor(ColorUtils.setAlphaComponent(color, 0x66));
    }

    /**
     * 文字用主题色
     */
    public static void setTheme(Context context, TextView textView) {
        Integer color = getThemeColor(context);
        if (color == null) {
            return;
        }
        textView.setTextColor(color);
    }
}
