package com.huawei.android.FloatTasks.views;

import android.animation.ValueAnimator;

class ElasticUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatView floatView;

    ElasticUpdateListener(FloatView paramFloatView) {
        floatView = paramFloatView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator paramValueAnimator) {
        if (paramValueAnimator == null) {
            return;
        }

        Object localObject = paramValueAnimator.getAnimatedValue();
        if (!(localObject instanceof Float)) {
            return;
        }

        float f1 = ((Float) localObject).floatValue();
        // The first negative value starts the animator once. The flag stops it restarting on every
        // frame until the end listener clears it.
        if ((f1 < 0.0F) && (!floatView.elastaneRunning)) {
            floatView.elastaneAnimator.start();
            floatView.elastaneRunning = true;
        }

        // The value is forwarded even when the animator was just started.
        FloatView.setElasticValue(floatView, f1);
    }
}
