package com.huawei.uikit.hwdotspageindicator.widget;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {
    final HwDotsPageIndicator indicator;

    AdapterDataObserver(HwDotsPageIndicator hwDotsPageIndicator) {
        this.indicator = hwDotsPageIndicator;
    }

    @Override
    public void onChanged() {
        HwDotsPageIndicator hwDotsPageIndicator = this.indicator;
        // Requires viewPager and its adapter to be non-null when the data changes.
        HwDotsPageIndicator.refreshDotCount(hwDotsPageIndicator, hwDotsPageIndicator.viewPager.getAdapter().getCount());
    }
}
