package com.huawei.android.FloatTasks.views;

import android.animation.ValueAnimator;

class YPositionListener implements ValueAnimator.AnimatorUpdateListener
{
    final FloatView floatView;

    YPositionListener(FloatView paramFloatView)
    {
        floatView = paramFloatView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator paramValueAnimator)
    {
        // A null animator or a non-Float value is ignored.
        if (paramValueAnimator == null) {
            return;
        }
        Object localObject = paramValueAnimator.getAnimatedValue();
        if ((localObject instanceof Float))
        {
            floatView.yPosition = ((Float)localObject).floatValue();
            // Each frame redraws with the new y.
            floatView.invalidate();
        }
    }
}
