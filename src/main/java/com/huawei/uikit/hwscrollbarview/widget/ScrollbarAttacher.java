/*
 * Connects a scrollbar to a ScrollView only once, and only while the scrollbar has no scrollable
 * view yet. It uses the shared binder from HwScrollbarView and then installs callbacks for scroll
 * position and touch.
 */
package com.huawei.uikit.hwscrollbarview.widget;

import android.widget.ScrollView;

/**
 * Scrollbar attacher.
 */
public class ScrollbarAttacher {
    /**
     * Attaches the scrollbar to the ScrollView if the scrollbar is not attached yet.
     */
    public static boolean attach(ScrollView scrollView, HwScrollbarView scrollbar) {
        boolean attached = false;
        // A scrollbar that is already bound is left alone and false is returned, so repeated calls
        // never rebind it.
        if (scrollView != null && scrollbar != null && scrollbar.getScrollableView() == null) {
            attached = true;
        }
        if (attached) {
            // Fast scrolling is always enabled on this path.
            HwScrollbarView.getScrollbarBinder().bindScrollView(scrollView, scrollbar, true);
            scrollbar.setScrollCallback(new ScrollViewScrollCallback(scrollView));
            scrollbar.setTouchCallback(new ScrollViewTouchCallback(scrollView));
            if (scrollView instanceof scroll.support.host.ScrollbarHost) {
                ((scroll.support.host.ScrollbarHost) scrollView).attachScrollbar(scrollbar, 1);
            }
        }
        return attached;
    }
}
