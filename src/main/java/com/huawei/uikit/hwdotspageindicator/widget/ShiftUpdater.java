/*
 * Per-frame listener for the shift animator. It eases the linear value with the params'
 * interpolator and computes a focus position from startPosition, endPosition and that fraction
 * through CommonUtil.lerp. It then passes the raw linear value to the manager's progress callbacks
 * and gives the position to the host's onFocusAnimationUpdate with the size flag false.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import android.animation.ValueAnimator;

import app.util.CommonUtil;

class ShiftUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DotsAnimationManager manager;
    final DotAnimationParams params;
    final float startPosition;
    final float endPosition;

    ShiftUpdater(DotsAnimationManager dotsAnimationManager, DotAnimationParams dotAnimationParams, float startPosition, float endPosition) {
        this.manager = dotsAnimationManager;
        this.params = dotAnimationParams;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (valueAnimator != null) {
            float floatValue = (Float) valueAnimator.getAnimatedValue();
            float interpolation = this.params.getInterpolator().getInterpolation(floatValue);
            float start = this.startPosition;
            float position = CommonUtil.lerp(this.endPosition, start, interpolation, start);
            // Callbacks run before the host update. If one of them cancels this shift and starts a
            // spring, the host still receives this frame's shift position afterward.
            DotsAnimationManager.dispatchProgress(this.manager, valueAnimator, floatValue);
            if (this.params.getHost() != null) {
                ((HwDotsPageIndicator) this.params.getHost()).onFocusAnimationUpdate(false, position);
            }
        }
    }
}
