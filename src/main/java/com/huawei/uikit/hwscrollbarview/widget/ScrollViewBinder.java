package com.huawei.uikit.hwscrollbarview.widget;

import android.widget.ScrollView;

/**
 * ScrollView binder.
 */
public class ScrollViewBinder extends ScrollbarBinder {
    /**
     * Binds the scrollbar to the ScrollView and listens to its scroll changes.
     */
    @Override
    public void bindScrollView(ScrollView scrollView,
        HwScrollbarView scrollbar, final boolean isFastScroll) {
        // A null view or scrollbar binds nothing. The listener replaces any scroll-change listener
        // already on the ScrollView.
        if (scrollView == null || scrollbar == null) {
            return;
        }
        scrollbar.setScrollableView(scrollView, isFastScroll);
        scrollView.setOnScrollChangeListener(new ScrollViewScrollListener(this, scrollbar));
    }
}
