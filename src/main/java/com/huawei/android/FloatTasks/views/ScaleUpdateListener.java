/*
 * Copies an animator's float value into the FloatView's scale and requests a redraw. A null
 * animator is logged as an error, while a non-float value is ignored without a log.
 */
package com.huawei.android.FloatTasks.views;

import android.animation.ValueAnimator;

import com.huawei.android.FloatTasks.FloatTaskLog;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatView floatView;

    ScaleUpdateListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation == null) {
            FloatTaskLog.error(FloatView.TAG, "onAnimationUpdate,valueAnimator == null");
            return;
        }
        Object value = animation.getAnimatedValue();
        if ((value instanceof Float)) {
            floatView.scale = ((Float) value).floatValue();
            floatView.invalidate();
        }
    }
}
