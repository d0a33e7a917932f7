/*
 * Shared by FloatView's dormant and wake fades: each frame writes the view's iconAlpha, which
 * onDraw multiplies into every paint's alpha and getOpacity returns.
 */
package com.huawei.android.FloatTasks.views;

import android.animation.ValueAnimator;

class IconAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatView floatView;

    IconAlphaUpdateListener(FloatView floatView) {
        this.floatView = floatView;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation != null) {
            Object value = animation.getAnimatedValue();
            if (value instanceof Float) {
                // Maps the animated 0..1 fraction to a 0..255 alpha, truncating. For example, 0.5
                // gives 127.
                this.floatView.iconAlpha = (int) (((Float) value).floatValue() * 255.0f);
                this.floatView.invalidate();
            }
        }
    }
}
