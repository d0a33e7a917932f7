package com.huawei.uikit.hwdotspageindicator.widget;

import java.util.Objects;

class PageSelectCallback extends DotAnimationCallback {
    final HwDotsPageIndicator indicator;
    final boolean notifyListener;

    @Override
    void onEnd() {
        // The internal page listener always gets the selected page. The external listener is
        // called only when notifyListener is set and a listener exists.
        this.indicator.pageListener.onPageSelected(this.indicator.selectedPage);
        if (this.notifyListener && this.indicator.onPageChangeListener != null) {
            this.indicator.onPageChangeListener.onPageSelected(this.indicator.selectedPage);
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
