/*
 * Drives a FloatView's alpha from a float animator, turning each value into an integer alpha and
 * requesting a redraw.
 */
package com.huawei.android.FloatTasks.views;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatView floatView;

    AlphaUpdateListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation == null) {
            return;
        }

        Object value = animation.getAnimatedValue();
        if (!(value instanceof Float)) {
            return;
        }
        float fraction = ((Float) value).floatValue();

        // The value is truncated after scaling, so 0.5 gives 127 and 1.0 gives 255.
        floatView.alpha = (int) (fraction * 255.0F);
        floatView.invalidate();
    }
}
