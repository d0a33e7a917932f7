/*
 * Callback that refreshes the indicator's shared dotsState and redraws the view when an animation
 * ends or is cancelled. It does this only once the state reports no animation still in progress,
 * so an overlapping animation is not reset partway through.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import android.view.View;

class DotRefreshCallback extends DotAnimationCallback {
    final DotIndicatorBase indicator;
    final View view;

    @Override
    void onCancel() {
        if (!this.indicator.dotsState.isAnimating()) {
            this.indicator.dotsState.refresh();
            this.view.invalidate();
        }
    }

    @Override
    void onEnd() {
        if (!this.indicator.dotsState.isAnimating()) {
            this.indicator.dotsState.refresh();
            this.view.invalidate();
        }
    }

    DotRefreshCallback(DotIndicatorBase dotIndicatorBase, View view) {
        this.indicator = dotIndicatorBase;
        this.view = view;
    }
}
