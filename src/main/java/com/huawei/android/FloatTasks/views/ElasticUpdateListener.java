/*
 * Feeds each float animator value into FloatView.setElasticValue and starts elastaneAnimator when
 * the value first drops below zero.
 */
package com.huawei.android.FloatTasks.views;

import android.animation.ValueAnimator;

class ElasticUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatView floatView;

    ElasticUpdateListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation == null) {
            return;
        }

        Object value = animation.getAnimatedValue();
        if (!(value instanceof Float)) {
            return;
        }

        float fraction = ((Float) value).floatValue();
        // elastaneRunning stops a restart on every negative frame; ElastaneAnimatorListener clears
        // it when the rebound ends.
        if ((fraction < 0.0F) && (!floatView.elastaneRunning)) {
            floatView.elastaneAnimator.start();
            floatView.elastaneRunning = true;
        }

        FloatView.setElasticValue(floatView, fraction);
    }
}
