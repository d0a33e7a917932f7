package com.huawei.android.FloatTasks.settings;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.viewpager.widget.ViewPager;

import com.huawei.android.FloatTasks.FloatTaskLog;

/**
 * AccessibilityDelegate for navigation pager.
 */

class PagerAccessibilityDelegate extends View.AccessibilityDelegate {
    private static final String TAG = "NavigationViewPager";

    final NavigationPagerController controller;

    PagerAccessibilityDelegate(NavigationPagerController controller) {
        this.controller = controller;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        if (host != null && event != null) {
            super.onInitializeAccessibilityEvent(host, event);
            FloatTaskLog.info(TAG, "set accessibility event");
            // Only for user-driven scrolls. The current page is reported as both from and to, with
            // the cover pager's child count as the item count.
            if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED && !controller.autoScroll) {
                event.setItemCount(controller.coverPager.getChildCount());
                event.setFromIndex(controller.currentPage);
                event.setToIndex(controller.currentPage);
            }
        } else {
            FloatTaskLog.error(TAG, "initialize host or event is null, so return");
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        if (host != null && info != null) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            FloatTaskLog.info(TAG, "set accessibility node info");

            // Reported as a ViewPager so accessibility services treat the view as a pager.
            info.setClassName(ViewPager.class.getName());
            // Direction 1 is forward and -1 is backward; an action is offered only if that scroll
            // is possible.
            if (controller.coverPager.canScrollHorizontally(1)) {
                info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
            }
            if (controller.coverPager.canScrollHorizontally(-1)) {
                info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
            }
        } else {
            FloatTaskLog.error(TAG, "host or info is null, so return");
        }
    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        if (host != null && event != null) {
            // Accessibility focus stops auto-scroll and clearing the focus starts it again; other
            // event types only log.
            if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                NavigationPagerController.applyAutoScroll(controller, false);
            } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                NavigationPagerController.applyAutoScroll(controller, true);
            } else {
                FloatTaskLog.error(TAG, "unkonw event type");
            }
            // Every event is still passed on, whatever its type.
            super.sendAccessibilityEventUnchecked(host, event);
        } else {
            FloatTaskLog.error(TAG, "host or event is null, so return");
        }

    }
}
