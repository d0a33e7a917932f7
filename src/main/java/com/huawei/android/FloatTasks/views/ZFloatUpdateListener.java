package com.huawei.android.FloatTasks.views;

import android.animation.ValueAnimator;

class ZFloatUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatView view;

    ZFloatUpdateListener(FloatView floatView) {
        view = floatView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Null animations and non-Float values are ignored. Each Float frame becomes dotSwell and
        // triggers a redraw.
        if (animation == null) {
            return;
        }
        Object animationValue = animation.getAnimatedValue();
        if (animationValue instanceof Float) {
            view.dotSwell = ((Float) animationValue).floatValue();
            view.invalidate();
        }
    }
}
