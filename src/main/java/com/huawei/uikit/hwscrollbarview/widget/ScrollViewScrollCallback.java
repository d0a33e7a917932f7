/*
 * Implements ScrollbarCallback for a ScrollView: the extent is its inner height, the offset its
 * scrollY and the range its first child's height. An 800 px view with a 2400 px child scrolls
 * 0..1600 and gets a thumb a third of the track.
 */
package com.huawei.uikit.hwscrollbarview.widget;

import android.widget.ScrollView;

/**
 * Reads the scroll position of a ScrollView for its scrollbar.
 */
class ScrollViewScrollCallback implements ScrollbarCallback {
    private final ScrollView scrollView;

    ScrollViewScrollCallback(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public int getScrollExtent() {
        return scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom();
    }

    @Override
    public int getScrollOffset() {
        return scrollView.getScrollY();
    }

    @Override
    public int getScrollRange() {
        // Without a child the content is as tall as the view, so there is nothing to scroll.
        return scrollView.getChildCount() == 0 ? getScrollExtent() : scrollView.getChildAt(0).getHeight();
    }
}
