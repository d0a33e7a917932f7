package com.huawei.android.FloatTasks.views;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatView floatView;

    AlphaUpdateListener(FloatView paramFloatView) {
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

        // Maps 0..1 to 0..255 with truncation, so 0.5 gives 127. Values outside 0..1 are not
        // clamped.
        floatView.alpha = (int) (f1 * 255.0F);
        floatView.invalidate();
    }
}
