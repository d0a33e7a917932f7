/*
 * Sets the FloatView's yPosition from each float animator value and requests a redraw. It writes
 * the same field as YPositionListener, so if both run at once the last update wins.
 */
package com.huawei.android.FloatTasks.views;

import android.animation.ValueAnimator;

class YOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatView floatView;

    YOffsetListener(FloatView floatView) {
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

        float offset = ((Float)value).floatValue();
        floatView.yPosition = offset;
        floatView.invalidate();
    }
}
