package com.huawei.android.FloatTasks.settings;

import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.uikit.hwdotspageindicator.widget.g;

/**
 * Click Listener callback for navigation dot page indicator.
 */

class PagerIndicatorClickListener implements g {
    private static final String TAG = "NavigationViewPager";

    final NavigationPagerController pager;

    PagerIndicatorClickListener(NavigationPagerController pager) {
        this.pager = pager;
    }

    /**
     * Any indicator click stops auto-scroll. No page is played or changed here.
     */
    @Override
    public void a(int from, int to) {
        FloatTaskLog.info(TAG, "onClick: index = " + from + " target = " + to);
        NavigationPagerController.applyAutoScroll(pager, false);
    }
}
