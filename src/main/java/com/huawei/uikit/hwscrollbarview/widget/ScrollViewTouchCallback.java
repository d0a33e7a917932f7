/*
 * Passes a thumb drag step, already turned into content pixels by HwScrollbarView, to
 * ScrollView.scrollBy as a vertical-only scroll.
 */
package com.huawei.uikit.hwscrollbarview.widget;

import android.widget.ScrollView;

/**
 * Scrolls a ScrollView while its scrollbar's thumb is dragged.
 */
class ScrollViewTouchCallback implements ScrollbarMarker {
    private final ScrollView scrollView;

    ScrollViewTouchCallback(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void scrollBy(int dy) {
        scrollView.scrollBy(0, dy);
    }
}
