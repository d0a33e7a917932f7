package com.huawei.uikit.hwscrollbarview.widget;

/**
 * Scrollbar marker interface: scrolls the bound view while the thumb is dragged.
 */
public interface ScrollbarMarker {
    void scrollBy(int dy);
}
