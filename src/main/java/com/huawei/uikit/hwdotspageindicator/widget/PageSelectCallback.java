package com.huawei.uikit.hwdotspageindicator.widget;

import java.util.Objects;

class PageSelectCallback extends DotAnimationCallback {
    final HwDotsPageIndicator indicator;
    final boolean notifyListener;

    @Override
    void onEnd() {
        // The page listener always gets the selected page. The drag listener is called only when
        // notifyListener is set and a drag listener exists.
        this.indicator.pageListener.onPageSelected(this.indicator.selectedPage);
        if (this.notifyListener && this.indicator.dragListener != null) {
            this.indicator.dragListener.onPageSelected(this.indicator.selectedPage);
        }
        if (!this.notifyListener) {
            Objects.requireNonNull(this.indicator);
        }
    }

    PageSelectCallback(HwDotsPageIndicator hwDotsPageIndicator, boolean notifyListener) {
        this.indicator = hwDotsPageIndicator;
        this.notifyListener = notifyListener;
    }
}
