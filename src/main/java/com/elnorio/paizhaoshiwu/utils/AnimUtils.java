/*
 * Builds keyframe property animators. tada joins scale X, scale Y and rotation holders in one
 * ObjectAnimator, so all three run on the same clock and stay in step.
 */
package com.elnorio.paizhaoshiwu.utils;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;

/**
 * 属性动画工具
 */
public class AnimUtils {

    /**
     * "tada" 动画：先缩小，再放大并左右摇摆，最后回到原样。返回的动画未启动，由调用方设置重复次数并 start()。
     */
    public static ObjectAnimator tada(View view) {
        // 摇摆角度（度）
        float shake = 3f;
        // With the 1000 ms duration, each keyframe step is 100 ms. The view tilts to -3 degrees by
        // 100 ms and holds until 200 ms. It then swings to the opposite side every 100 ms through
        // 900 ms and returns to 0 at 1000 ms.
        PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -shake),
                Keyframe.ofFloat(.2f, -shake),
                Keyframe.ofFloat(.3f, shake),
                Keyframe.ofFloat(.4f, -shake),
                Keyframe.ofFloat(.5f, shake),
                Keyframe.ofFloat(.6f, -shake),
                Keyframe.ofFloat(.7f, shake),
                Keyframe.ofFloat(.8f, -shake),
                Keyframe.ofFloat(.9f, shake),
                Keyframe.ofFloat(1f, 0f));
        return ObjectAnimator.ofPropertyValuesHolder(view, scale(View.SCALE_X), scale(View.SCALE_Y), rotate).setDuration(1000);
    }

    /**
     * 先缩到 0.9，再放大到 1.1，最后回到原样
     */
    private static PropertyValuesHolder scale(Property<View, Float> property) {
        // Both axes use the same fractions as the rotation, so the view reaches 0.9 at 100 ms and
        // 1.1 at 300 ms. It stays at 1.1 while the swinging continues and ends at 1, so repeated
        // runs meet cleanly.
        return PropertyValuesHolder.ofKeyframe(property,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f));
    }
}
