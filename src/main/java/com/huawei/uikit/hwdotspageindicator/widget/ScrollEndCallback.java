/*
 * End callback that clears the indicator's animating flag when built with resetAnimating set.
 * Otherwise its end does nothing, and cancellation is not handled.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

class ScrollEndCallback extends DotAnimationCallback {
    final HwDotsPageIndicator indicator;
    final boolean resetAnimating;

    @Override
    void onEnd() {
        if (this.resetAnimating) {
            this.indicator.setAnimating(false);
        }
    }

    ScrollEndCallback(HwDotsPageIndicator hwDotsPageIndicator, boolean resetAnimating) {
        this.indicator = hwDotsPageIndicator;
        this.resetAnimating = resetAnimating;
    }
}
