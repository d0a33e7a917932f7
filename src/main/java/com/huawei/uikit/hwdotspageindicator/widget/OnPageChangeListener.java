/*
 * Listener for scroll offsets between two pages and for page selection.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

public interface OnPageChangeListener {
    void onPageScrolled(float offset, int from, int to);

    void onPageSelected(int position);
}
