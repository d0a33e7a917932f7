/*
 * Base binder type; ScrollViewBinder overrides bindScrollView to set the scrollable view and
 * register a scroll listener.
 */
package com.huawei.uikit.hwscrollbarview.widget;

import android.widget.ScrollView;

/**
 * Scrollbar binder.
 */
public class ScrollbarBinder {
    /**
     * ScrollView bind.
     */
    public void bindScrollView(ScrollView scrollView,
        HwScrollbarView hwScrollbar, boolean isFastScroll) {
        throw null;
    }
}
