/*
 * Writes each float animator value into the FloatView's yPosition and redraws; a null animator or
 * a non-float value changes nothing.
 */
package com.huawei.android.FloatTasks.views;

import android.animation.ValueAnimator;

class YPositionListener implements ValueAnimator.AnimatorUpdateListener
{
    final FloatView floatView;

    YPositionListener(FloatView floatView)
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
        if ((value instanceof Float))
        {
            floatView.yPosition = ((Float)value).floatValue();
            floatView.invalidate();
        }
    }
}
