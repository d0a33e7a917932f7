/*
 * Listener told the start and end of a changed dot range.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

public interface OnDotRangeChangeListener {
    void onDotRangeChanged(int start, int end);
}
