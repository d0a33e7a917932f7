/*
 * Per-frame listener for one dot's animator. It writes the animated value as that dot's override
 * in the host's shared dotsState, also sets it as the focus progress for a focus animation, and
 * then invalidates the host. The value arrives already eased, because startDotAnimation sets the
 * interpolator on the animator.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import android.animation.ValueAnimator;

class IndexStateUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DotAnimationParams params;
    final boolean isFocus;
    final int index;

    IndexStateUpdater(DotsAnimationManager dotsAnimationManager, DotAnimationParams dotAnimationParams, boolean isFocus, int index) {
        this.params = dotAnimationParams;
        this.isFocus = isFocus;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (valueAnimator != null) {
            float floatValue = (Float) valueAnimator.getAnimatedValue();
            if (this.params.getHost() != null) {
                HwDotsPageIndicator hwDotsPageIndicator = (HwDotsPageIndicator) this.params.getHost();
                if (this.isFocus) {
                    hwDotsPageIndicator.dotsState.setFocusProgress(floatValue);
                }
                hwDotsPageIndicator.dotsState.putOverride(this.index, floatValue);
                hwDotsPageIndicator.invalidate();
            }
        }
    }
}
