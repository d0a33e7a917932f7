package com.huawei.uikit.hwscrollbarview.widget;

/**
 * Scrollbar marker interface.
 */
public interface ScrollbarMarker {
}
