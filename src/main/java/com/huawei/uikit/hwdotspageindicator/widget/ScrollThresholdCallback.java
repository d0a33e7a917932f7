/*
 * Progress callback for when progress strictly exceeds the threshold and animation is not blocked.
 * It then cancels the shift and asks the indicator to spring the start or end edge toward the
 * matching target, with the indicator's default stiffness and damping.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

class ScrollThresholdCallback extends DotAnimationCallback {
    final HwDotsPageIndicator indicator;
    final float threshold;
    final boolean fromStart;
    final float startTarget;
    final float endTarget;

    ScrollThresholdCallback(HwDotsPageIndicator hwDotsPageIndicator, float threshold, boolean fromStart, float startTarget, float endTarget) {
        this.indicator = hwDotsPageIndicator;
        this.threshold = threshold;
        this.fromStart = fromStart;
        this.startTarget = startTarget;
        this.endTarget = endTarget;
    }

    @Override
    void onProgress(float progress) {
        if (progress > this.threshold && !this.indicator.isAnimationBlocked()) {
            this.indicator.manager.cancelShift();
            float startPosition = this.fromStart ? this.indicator.dotsState.getStartX() : this.indicator.dotsState.getEndX();
            // fromStart picks both the edge read from dotsState and the target, so the start edge
            // always springs to startTarget and the end edge to endTarget.
            float target = this.fromStart ? this.startTarget : this.endTarget;
            this.indicator.startSpringAnimation(this.indicator.isForwardScroll, startPosition, target,
                    this.indicator.stiffness, this.indicator.dampingRatio);
        }
    }
}
