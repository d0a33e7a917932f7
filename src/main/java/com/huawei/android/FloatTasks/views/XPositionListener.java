/*
 * Sets the FloatView's xPosition from each float animator value and requests a redraw; a null
 * animator or a non-float value leaves xPosition unchanged.
 */
package com.huawei.android.FloatTasks.views;

import android.animation.ValueAnimator;

class XPositionListener implements ValueAnimator.AnimatorUpdateListener
{
    final FloatView floatView;

    XPositionListener(FloatView view)
    {
        floatView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator)
    {
        if (animator == null)
        {
            return;
        }

        Object object = animator.getAnimatedValue();
        if ((object instanceof Float))
        {
            float xVal = ((Float)object).floatValue();
            floatView.xPosition = xVal;
            floatView.invalidate();
        }
    }
}
