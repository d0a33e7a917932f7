package com.huawei.uikit.hwscrollbarview.widget;

/**
 * Scrollbar callback interface.
 */
public interface ScrollbarCallback {
}
