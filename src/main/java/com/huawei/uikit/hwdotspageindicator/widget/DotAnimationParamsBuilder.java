/*
 * Fluent setters that fill package-visible fields, one per value of a dot animation. Each setter
 * stores its argument as given and returns the same builder, so calls chain, and
 * DotAnimationParams is then built from the finished builder. Callers set only the values their
 * own animation reads. The indicator makes a new builder for every animation.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import android.animation.TimeInterpolator;

/**
 * Collects the values of one DotAnimationParams; unset values stay null or 0.
 */
class DotAnimationParamsBuilder {
    /**
     * The two whole layouts a transition runs between: the tap jump passes the layout as drawn and
     * the layout at rest on the tapped dot.
     */
    DotsLayoutState startState;
    DotsLayoutState endState;
    TimeInterpolator interpolator;
    DotAnimationCallback callback;
    long duration;
    /**
     * Press progress range: 0 to 1 on a press, 1 to 0 on release.
     */
    float fromValue;
    float toValue;
    IndicatorHost host;
    /**
     * Dot x positions at the start and the rest centres to slide them to; the arrays are stored as
     * given, not copied.
     */
    float[] startOffsets;
    float[] endOffsets;
    /**
     * Edge positions for a shift, size or spring move. The spring also reads dampingRatio and
     * stiffness, and it leaves duration at 0 and the interpolator null.
     */
    float startPosition;
    float endPosition;
    float dampingRatio;
    float stiffness;

    public DotAnimationParamsBuilder setStartState(DotsLayoutState startState) {
        this.startState = startState;
        return this;
    }

    public DotAnimationParamsBuilder setEndState(DotsLayoutState endState) {
        this.endState = endState;
        return this;
    }

    public DotAnimationParamsBuilder setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public DotAnimationParamsBuilder setCallback(DotAnimationCallback callback) {
        this.callback = callback;
        return this;
    }

    public DotAnimationParamsBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public DotAnimationParamsBuilder setFromValue(float fromValue) {
        this.fromValue = fromValue;
        return this;
    }

    public DotAnimationParamsBuilder setToValue(float toValue) {
        this.toValue = toValue;
        return this;
    }

    public DotAnimationParamsBuilder setHost(IndicatorHost host) {
        this.host = host;
        return this;
    }

    public DotAnimationParamsBuilder setStartOffsets(float[] startOffsets) {
        this.startOffsets = startOffsets;
        return this;
    }

    public DotAnimationParamsBuilder setEndOffsets(float[] endOffsets) {
        this.endOffsets = endOffsets;
        return this;
    }

    public DotAnimationParamsBuilder setStartPosition(float startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    public DotAnimationParamsBuilder setEndPosition(float endPosition) {
        this.endPosition = endPosition;
        return this;
    }

    public DotAnimationParamsBuilder setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
        return this;
    }

    public DotAnimationParamsBuilder setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }
}
