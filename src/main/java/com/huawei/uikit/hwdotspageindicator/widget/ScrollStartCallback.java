/*
 * Progress callback that hands the focus motion to a spring once the watched animation passes a
 * threshold. It cancels the shift, then springs the indicator's current start or end edge to
 * endPosition. The damping rises with the page distance, and the spring reports its end through
 * the callback passed in.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

class ScrollStartCallback extends DotAnimationCallback {
    final HwDotsPageIndicator indicator;
    final float threshold;
    final boolean fromStart;
    final int distance;
    final float endPosition;
    final DotAnimationCallback callback;

    @Override
    void onProgress(float progress) {
        // Progress is the watched animator's linear 0..1 value, and this check is inclusive.
        // Nothing records that a spring has started, so any later progress call at or above the
        // threshold starts a new spring.
        if (progress >= this.threshold && !this.indicator.isAnimationBlocked()) {
            this.indicator.manager.cancelShift();
            float startPosition = this.fromStart ? this.indicator.dotsState.getStartX() : this.indicator.dotsState.getEndX();
            DotAnimationParamsBuilder dotAnimationParamsBuilder = new DotAnimationParamsBuilder();
            // Damping grows with the distance, capped below 1.
            float damping = this.indicator.dampingRatio + (this.distance * 0.05f);
            // With the default base of 0.47, distance 3 gives 0.62, which is kept; distance 11
            // gives 1.02, which reaches 1 and is replaced by 0.95.
            if (Float.compare(damping, 1.0f) >= 0) {
                damping = 0.95f;
            }
            dotAnimationParamsBuilder.setStartPosition(startPosition);
            dotAnimationParamsBuilder.setEndPosition(this.endPosition);
            dotAnimationParamsBuilder.setStiffness(this.indicator.stiffness);
            dotAnimationParamsBuilder.setDampingRatio(damping);
            dotAnimationParamsBuilder.setHost(this.indicator);
            dotAnimationParamsBuilder.setCallback(this.callback);
            DotAnimationParams dotAnimationParams = new DotAnimationParams(dotAnimationParamsBuilder);
            this.indicator.manager.startSpring(this.indicator.isForwardScroll, dotAnimationParams);
        }
    }

    ScrollStartCallback(HwDotsPageIndicator hwDotsPageIndicator, float threshold, boolean fromStart, int distance, float endPosition, DotAnimationCallback dotAnimationCallback) {
        this.indicator = hwDotsPageIndicator;
        this.threshold = threshold;
        this.fromStart = fromStart;
        this.distance = distance;
        this.endPosition = endPosition;
        this.callback = dotAnimationCallback;
    }
}
