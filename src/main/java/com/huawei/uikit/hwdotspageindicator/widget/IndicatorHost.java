package com.huawei.uikit.hwdotspageindicator.widget;

/**
 * The view that an animation writes its frames into. The updaters cast it to HwDotsPageIndicator.
 */
interface IndicatorHost {
}
