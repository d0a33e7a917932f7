/*
 * Base View for the dots indicator. It wraps its context in the indicator theme and holds what the
 * animation code shares: the animation manager, the dotsState that listeners write before they
 * invalidate, the default spring parameters and four lazily built cubic Bezier easing curves.
 * getMaxDifferenceFraction samples two of those curves to find the input where they diverge the
 * most.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.android.FloatTasks.R;
import com.huawei.uikit.hwcommon.anim.HwCubicBezierInterpolator;

import support.ui.theme.util.ThemeContextUtil;

class DotIndicatorBase extends View {
    /**
     * Not assigned in this class; callbacks such as DotRemoveAnimationCallback reach it directly
     * through the indicator.
     */
    protected DotsAnimationManager manager;
    /**
     * Cached result of getMaxDifferenceFraction; the value 0 means it has not been computed yet.
     */
    private float maxDifferenceFraction;
    private TimeInterpolator standardInterpolator;
    private TimeInterpolator accelerateInterpolator;
    private TimeInterpolator sharpInterpolator;
    private TimeInterpolator decelerateInterpolator;
    /**
     * Shared drawing state that animation listeners and callbacks write into, then call
     * invalidate.
     */
    protected DotsLayoutState dotsState = new DotsLayoutState();
    /**
     * Default spring damping and stiffness. ScrollStartCallback adds to this damping for each page
     * of distance, and ScrollThresholdCallback uses both values unchanged.
     */
    protected float dampingRatio = 0.47f;
    protected float stiffness = 700.0f;

    DotIndicatorBase(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // super gets the wrapped context, so theme attributes resolve against the indicator's
        // style.
        super(ThemeContextUtil.wrapContext(context, defStyleAttr, R.style.Theme_Emui_HwDotsPageIndicator), attributeSet, defStyleAttr);
    }

    /**
     * Each curve getter builds its interpolator on first use and returns that same instance
     * afterward.
     */
    public TimeInterpolator getAccelerateInterpolator() {
        if (this.accelerateInterpolator == null) {
            this.accelerateInterpolator = new HwCubicBezierInterpolator(0.2f, 0.0f, 1.0f, 1.0f);
        }
        return this.accelerateInterpolator;
    }

    public TimeInterpolator getStandardInterpolator() {
        if (this.standardInterpolator == null) {
            this.standardInterpolator = new HwCubicBezierInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        }
        return this.standardInterpolator;
    }

    public TimeInterpolator getSharpInterpolator() {
        if (this.sharpInterpolator == null) {
            this.sharpInterpolator = new HwCubicBezierInterpolator(1.0f, 0.0f, 1.0f, 1.0f);
        }
        return this.sharpInterpolator;
    }

    /**
     * Samples the accelerate and sharp curves and returns the input fraction where they differ the most.
     */
    public float getMaxDifferenceFraction() {
        // Zero also serves as the not-computed marker, so a true result of 0 is computed again on
        // every call.
        if (this.maxDifferenceFraction == 0.0f) {
            TimeInterpolator accelerate = getAccelerateInterpolator();
            TimeInterpolator sharp = getSharpInterpolator();
            float fraction = 0.0f;
            float maxDifference = 0.0f;
            if (!(accelerate == null || sharp == null)) {
                int i = 0;
                // Takes twenty samples at inputs 0.00, 0.05, up to 0.95; the input 1.0 is never
                // sampled.
                while (i < 100) {
                    float sample = i / 100.0f;
                    float abs = Math.abs(accelerate.getInterpolation(sample) - sharp.getInterpolation(sample));
                    // The strict comparison keeps the earliest sample when two differences are
                    // equal.
                    if (abs > maxDifference) {
                        fraction = sample;
                        maxDifference = abs;
                    }
                    i += 5;
                }
            }
            this.maxDifferenceFraction = fraction;
        }
        return this.maxDifferenceFraction;
    }

    public TimeInterpolator getDecelerateInterpolator() {
        if (this.decelerateInterpolator == null) {
            this.decelerateInterpolator = new HwCubicBezierInterpolator(0.1f, 0.2f, 0.48f, 1.0f);
        }
        return this.decelerateInterpolator;
    }
}
