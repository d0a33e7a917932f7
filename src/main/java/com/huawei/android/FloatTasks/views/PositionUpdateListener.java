/*
 * Passes each float animator value to FloatView.setElasticValue. Unlike ElasticUpdateListener, it
 * never starts the rebound animator, whatever the value's sign.
 */
package com.huawei.android.FloatTasks.views;

import android.animation.ValueAnimator;

class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatView floatView;

    PositionUpdateListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation == null){
            return;
        }

        Object value = animation.getAnimatedValue();
        if (!(value instanceof Float)){
            return;
        }

        float fraction = ((Float)value).floatValue();
        FloatView.setElasticValue(floatView, fraction);
    }
}
