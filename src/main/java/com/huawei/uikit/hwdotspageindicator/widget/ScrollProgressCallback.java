/*
 * Progress callback whose onProgress only checks that the indicator is non-null and changes no
 * state; it does not override the end or cancel hooks.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import java.util.Objects;

class ScrollProgressCallback extends DotAnimationCallback {
    final HwDotsPageIndicator indicator;

    @Override
    void onProgress(float progress) {
        Objects.requireNonNull(this.indicator);
    }

    ScrollProgressCallback(HwDotsPageIndicator hwDotsPageIndicator) {
        this.indicator = hwDotsPageIndicator;
    }
}
