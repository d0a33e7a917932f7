/*
 * Per-frame listener for the size animator. It first sends the raw linear value to the progress
 * callbacks, then eases it and passes the linear interpolation between startPosition and
 * endPosition to the host's onFocusAnimationUpdate with the flag true. For example, an eased 0.5
 * between 2 and 6 gives 4.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import android.animation.ValueAnimator;

class SizeUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DotsAnimationManager manager;
    final DotAnimationParams params;
    final float startPosition;
    final float endPosition;

    SizeUpdater(DotsAnimationManager dotsAnimationManager, DotAnimationParams dotAnimationParams, float startPosition, float endPosition) {
        this.manager = dotsAnimationManager;
        this.params = dotAnimationParams;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (valueAnimator != null) {
            float floatValue = (Float) valueAnimator.getAnimatedValue();
            DotsAnimationManager.dispatchProgress(this.manager, valueAnimator, floatValue);
            float interpolation = this.params.getInterpolator().getInterpolation(floatValue);
            if (this.params.getHost() != null) {
                ((HwDotsPageIndicator) this.params.getHost()).onFocusAnimationUpdate(true, DotsAnimationManager.interpolate(this.manager, this.startPosition, this.endPosition, interpolation));
            }
        }
    }
}
