/*
 * Called on every scroll of the view it is set on, and only tells the scrollbar to redraw. The
 * scrollbar then reads the new offset through its ScrollbarCallback in onDraw; the binder that
 * made this listener is kept alongside.
 */
package com.huawei.uikit.hwscrollbarview.widget;

import android.view.View;

/**
 * Redraws the scrollbar whenever its ScrollView scrolls.
 */
class ScrollViewScrollListener implements View.OnScrollChangeListener {
    final ScrollViewBinder binder;

    final HwScrollbarView scrollbar;

    ScrollViewScrollListener(ScrollViewBinder binder, HwScrollbarView scrollbar) {
        this.binder = binder;
        this.scrollbar = scrollbar;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        scrollbar.onScrollableViewChanged();
    }
}
