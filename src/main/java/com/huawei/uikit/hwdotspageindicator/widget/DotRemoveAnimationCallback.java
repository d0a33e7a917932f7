/*
 * End callback for one dot's animation. It removes that dot's override from the shared state,
 * drops its animator from the manager's normal dot map and redraws. Only onEnd is handled, so a
 * cancelled animation leaves both in place.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import android.view.View;

class DotRemoveAnimationCallback extends DotAnimationCallback {
    final DotIndicatorBase indicator;
    final int index;
    final View view;

    DotRemoveAnimationCallback(DotIndicatorBase dotIndicatorBase, int index, View view) {
        this.indicator = dotIndicatorBase;
        this.index = index;
        this.view = view;
    }

    @Override
    void onEnd() {
        this.indicator.dotsState.removeOverride(this.index);
        this.indicator.manager.removeDotAnimator(this.index);
        this.view.invalidate();
    }
}
