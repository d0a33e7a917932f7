package com.huawei.android.FloatTasks.views;

import android.animation.ValueAnimator;

class ScaleAnimListener implements ValueAnimator.AnimatorUpdateListener
{
    final FloatView floatView;

    ScaleAnimListener(FloatView paramFloatView)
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
        if (!(localObject instanceof Float)) {
            return;
        }
        float f1 = ((Float)localObject).floatValue();
        floatView.scale = f1;
        // Each frame redraws with the new scale.
        floatView.invalidate();
    }
}
