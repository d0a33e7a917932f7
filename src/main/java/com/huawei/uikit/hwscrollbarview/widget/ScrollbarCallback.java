package com.huawei.uikit.hwscrollbarview.widget;

/**
 * Scrollbar callback interface: the scroll position of the bound view, in pixels.
 */
public interface ScrollbarCallback {
    int getScrollExtent();

    int getScrollOffset();

    int getScrollRange();
}
