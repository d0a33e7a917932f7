/*
 * Keeps the indicator's dot count in step with the pager. When the adapter reports changed data,
 * it reads the adapter's item count and passes it to refreshDotCount. It needs the indicator's
 * viewPager and its adapter to be non-null at that time.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {
    final HwDotsPageIndicator indicator;

    AdapterDataObserver(HwDotsPageIndicator hwDotsPageIndicator) {
        this.indicator = hwDotsPageIndicator;
    }

    @Override
    public void onChanged() {
        HwDotsPageIndicator.refreshDotCount(this.indicator, this.indicator.viewPager.getAdapter().getCount());
    }
}
