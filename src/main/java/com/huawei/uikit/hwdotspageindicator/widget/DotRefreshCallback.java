package com.huawei.uikit.hwdotspageindicator.widget;

import android.view.View;

class DotRefreshCallback extends DotAnimationCallback {
    final DotIndicatorBase indicator;
    final View view;

    @Override
    void onCancel() {
        DotIndicatorBase dotIndicatorBase = this.indicator;
        View view = this.view;
        if (!dotIndicatorBase.dotsState.isAnimating()) {
            dotIndicatorBase.dotsState.refresh();
            view.invalidate();
        }
    }

    @Override
    void onEnd() {
        DotIndicatorBase dotIndicatorBase = this.indicator;
        View view = this.view;
        if (!dotIndicatorBase.dotsState.isAnimating()) {
            dotIndicatorBase.dotsState.refresh();
            view.invalidate();
        }
    }

    DotRefreshCallback(DotIndicatorBase dotIndicatorBase, View view) {
        this.indicator = dotIndicatorBase;
        this.view = view;
    }
}
