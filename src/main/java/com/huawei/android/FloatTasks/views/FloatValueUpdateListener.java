/*
 * Passes the value of each animation frame to FloatView.setArcProgress, so a ValueAnimator drives
 * the arc progress of the float view.
 */
package com.huawei.android.FloatTasks.views;

import android.animation.ValueAnimator;

class FloatValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatView floatView;

    FloatValueUpdateListener(FloatView floatView) {
        this.floatView = floatView;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        // Values that are not Float are skipped instead of cast, for example those of an animator
        // built with ints.
        if (value instanceof Float) {
            FloatView.setArcProgress(this.floatView, (Float) value);
        }
    }
}
