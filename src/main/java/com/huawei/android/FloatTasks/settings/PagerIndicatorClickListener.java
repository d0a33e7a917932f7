package com.huawei.android.FloatTasks.settings;

import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.uikit.hwdotspageindicator.widget.OnDotRangeChangeListener;

/**
 * Click Listener callback for navigation dot page indicator.
 */

class PagerIndicatorClickListener implements OnDotRangeChangeListener {
    private static final String TAG = "NavigationViewPager";

    final NavigationPagerController controller;

    PagerIndicatorClickListener(NavigationPagerController controller) {
        this.controller = controller;
    }

    /**
     * Any indicator click stops auto-scroll. No page is played or changed here.
     */
    @Override
    public void onDotRangeChanged(int from, int to) {
        FloatTaskLog.info(TAG, "onClick: index = " + from + " target = " + to);
        NavigationPagerController.applyAutoScroll(controller, false);
    }
}
