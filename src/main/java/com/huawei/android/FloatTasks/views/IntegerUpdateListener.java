package com.huawei.android.FloatTasks.views;

import android.animation.ValueAnimator;

class IntegerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatView view;

    IntegerUpdateListener(FloatView floatView) {
        view = floatView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Null animations and non-Integer values are ignored. Each Integer frame becomes arcAlpha
        // and triggers a redraw.
        if (animation == null) {
            return;
        }
        Object animationValue = animation.getAnimatedValue();
        if (animationValue instanceof Integer) {
            view.arcAlpha = ((Integer) animationValue).intValue();
            view.invalidate();
        }
    }
}
