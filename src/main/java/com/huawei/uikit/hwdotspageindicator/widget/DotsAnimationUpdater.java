/*
 * On each animator frame, reads the animated value as a fraction and runs it through the params'
 * interpolator. It then derives one position per dot from the paired start and end arrays. The new
 * array goes into the host indicator's layout state, and the host is asked to redraw.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import android.animation.ValueAnimator;

import app.util.CommonUtil;

class DotsAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DotAnimationParams params;
    final float[] startValues;
    final float[] endValues;

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (valueAnimator == null) {
            return;
        }
        // The animator must produce Float values, or this cast throws.
        float animatedFraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        float interpolatedFraction =
                this.params.getInterpolator().getInterpolation(animatedFraction);
        // A new array is built on each frame, so the array handed to the dot state is not
        // rewritten by later frames. endValues must be at least as long as startValues.
        float[] targetValues = new float[this.startValues.length];
        // Interpolate each dot position between its start and end value.
        for (int index = 0; index < this.startValues.length; index++) {
            float targetValue = this.endValues[index];
            float startValue = this.startValues[index];
            targetValues[index] =
                    CommonUtil.lerp(targetValue, startValue, interpolatedFraction, startValue);
        }
        // The host is assumed to be the indicator itself; any other host type makes the cast
        // throw.
        if (this.params.getHost() != null) {
            HwDotsPageIndicator indicator = (HwDotsPageIndicator) this.params.getHost();
            indicator.dotsState.setDotPositions(targetValues);
            indicator.invalidate();
        }
    }

    DotsAnimationUpdater(DotsAnimationManager helper, DotAnimationParams params, float[] startValues,
            float[] endValues) {
        // The arrays are kept by reference, so changing them after construction changes the frames
        // that follow.
        this.params = params;
        this.startValues = startValues;
        this.endValues = endValues;
    }
}
