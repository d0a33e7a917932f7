package com.huawei.android.FloatTasks.views;

import android.animation.ValueAnimator;

class XFloatUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatView view;

    XFloatUpdateListener(FloatView floatView) {
        view = floatView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Null animations and non-Float values are ignored. Each Float frame becomes ringStretch
        // and triggers a redraw.
        if (animation == null) {
            return;
        }
        Object animationValue = animation.getAnimatedValue();
        if (animationValue instanceof Float) {
            view.ringStretch = ((Float) animationValue).floatValue();
            view.invalidate();
        }
    }
}
