/*
 * Copies each float animator value into the FloatView's scale and requests a redraw; a null
 * animator or a non-float value leaves the last scale in place.
 */
package com.huawei.android.FloatTasks.views;

import android.animation.ValueAnimator;

class ScaleAnimListener implements ValueAnimator.AnimatorUpdateListener
{
    final FloatView floatView;

    ScaleAnimListener(FloatView floatView)
    {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        if (animation == null) {
            return;
        }

        Object value = animation.getAnimatedValue();
        if (!(value instanceof Float)) {
            return;
        }
        float scale = ((Float)value).floatValue();
        floatView.scale = scale;
        floatView.invalidate();
    }
}
