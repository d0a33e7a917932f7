package com.huawei.android.FloatTasks.views;

import android.animation.ValueAnimator;

import com.huawei.android.FloatTasks.FloatTaskLog;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatView floatView;

    ScaleUpdateListener(FloatView paramFloatView) {
        floatView = paramFloatView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator paramValueAnimator) {
        // A null animator is logged and ignored.
        if (paramValueAnimator == null) {
            FloatTaskLog.error(FloatView.TAG, "onAnimationUpdate,valueAnimator == null");
            return;
        }
        Object localObject = paramValueAnimator.getAnimatedValue();
        // A value that is not a Float leaves scale unchanged and skips the redraw.
        if ((localObject instanceof Float)) {
            floatView.scale = ((Float) localObject).floatValue();
            floatView.invalidate();
        }
    }
}
