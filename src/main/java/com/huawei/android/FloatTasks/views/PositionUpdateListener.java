package com.huawei.android.FloatTasks.views;

import android.animation.ValueAnimator;

class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatView floatView;

    PositionUpdateListener(FloatView paramFloatView) {
        floatView = paramFloatView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator paramValueAnimator) {
        if (paramValueAnimator == null){
            return;
        }

        Object localObject = paramValueAnimator.getAnimatedValue();
        // Non-Float values are ignored.
        if (!(localObject instanceof Float)){
            return;
        }

        float f1 = ((Float)localObject).floatValue();
        // Unlike ElasticUpdateListener, this never starts the elastane animator for negative
        // values.
        FloatView.setElasticValue(floatView, f1);
    }
}
