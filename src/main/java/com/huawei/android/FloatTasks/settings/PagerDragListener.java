package com.huawei.android.FloatTasks.settings;

import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.uikit.hwdotspageindicator.widget.OnPageChangeListener;

/**
 * Drag listener callback for navigation dot page indicator.
 */

class PagerDragListener implements OnPageChangeListener {
    private static final String TAG = "NavigationViewPager";

    final NavigationPagerController controller;

    PagerDragListener(NavigationPagerController controller) {
        this.controller = controller;
    }

    /**
     * Stops auto-scroll before playing the cover at the target index, so the two do not compete.
     */
    @Override
    public void onPageScrolled(float offset, int fromIndex, int index) {
        FloatTaskLog.info(TAG, "onDragging: index = " + index);
        NavigationPagerController.applyAutoScroll(controller, false);
        controller.playCover(index);
    }

    @Override
    public void onPageSelected(int position) {
    }
}
