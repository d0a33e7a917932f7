/*
 * An immutable bundle of settings for one dot animation, filled from a DotAnimationParamsBuilder
 * and read back through getters.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import android.animation.TimeInterpolator;

/**
 * What one DotsAnimationManager animation needs; each start method reads only its own part.
 */
class DotAnimationParams {
    private final DotsLayoutState startState;
    private final DotsLayoutState endState;
    private final TimeInterpolator interpolator;
    /**
     * callback and duration are package fields as well as having getters, so code in this package
     * may read them either way.
     */
    final DotAnimationCallback callback;
    final long duration;
    private final float fromValue;
    private final float toValue;
    private final IndicatorHost host;
    /**
     * The offset arrays are kept as the builder holds them and returned as they are, so a change
     * through any reference to them shows here.
     */
    private final float[] startOffsets;
    private final float[] endOffsets;
    private final float startPosition;
    private final float endPosition;
    private final float dampingRatio;
    private final float stiffness;

    /**
     * Each builder value is copied once. The fields are final, so apart from the offset arrays'
     * contents, later changes to the builder do not reach this object.
     */
    DotAnimationParams(DotAnimationParamsBuilder builder) {
        this.startState = builder.startState;
        this.endState = builder.endState;
        this.interpolator = builder.interpolator;
        this.callback = builder.callback;
        this.duration = builder.duration;
        this.fromValue = builder.fromValue;
        this.toValue = builder.toValue;
        this.host = builder.host;
        this.startOffsets = builder.startOffsets;
        this.endOffsets = builder.endOffsets;
        this.startPosition = builder.startPosition;
        this.endPosition = builder.endPosition;
        this.dampingRatio = builder.dampingRatio;
        this.stiffness = builder.stiffness;
    }

    public DotsLayoutState getStartState() {
        return this.startState;
    }

    public DotsLayoutState getEndState() {
        return this.endState;
    }

    public TimeInterpolator getInterpolator() {
        return this.interpolator;
    }

    public DotAnimationCallback getCallback() {
        return this.callback;
    }

    public long getDuration() {
        return this.duration;
    }

    public float getFromValue() {
        return this.fromValue;
    }

    public float getToValue() {
        return this.toValue;
    }

    public IndicatorHost getHost() {
        return this.host;
    }

    public float[] getStartOffsets() {
        return this.startOffsets;
    }

    public float[] getEndOffsets() {
        return this.endOffsets;
    }

    public float getStartPosition() {
        return this.startPosition;
    }

    public float getEndPosition() {
        return this.endPosition;
    }

    public float getDampingRatio() {
        return this.dampingRatio;
    }

    public float getStiffness() {
        return this.stiffness;
    }
}
