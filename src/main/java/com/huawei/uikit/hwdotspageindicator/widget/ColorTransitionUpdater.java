/*
 * Updates each frame of a full layout transition. It eases the animator's linear 0..1 value with
 * the params' interpolator and blends every field of a start and an end DotsLayoutState into a
 * working state. It then copies that working state into the host indicator's shared dotsState and
 * invalidates the host. DotsAnimationManager.startTransition builds it only after it checks for
 * both states, an interpolator and dot position arrays of equal length, so the loop below can
 * index both arrays by the end array's length.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import java.util.Objects;

class ColorTransitionUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DotsAnimationManager manager;
    final DotAnimationParams params;
    final ArgbEvaluator argbEvaluator;
    final DotsLayoutState startState;
    final DotsLayoutState endState;
    /**
     * The working state written on every frame. startTransition passes a copy of the start state
     * here, so the start and end states are only read.
     */
    final DotsLayoutState currentState;

    ColorTransitionUpdater(DotsAnimationManager dotsAnimationManager, DotAnimationParams dotAnimationParams, ArgbEvaluator argbEvaluator, DotsLayoutState startState, DotsLayoutState endState, DotsLayoutState currentState) {
        this.manager = dotsAnimationManager;
        this.params = dotAnimationParams;
        this.argbEvaluator = argbEvaluator;
        this.startState = startState;
        this.endState = endState;
        this.currentState = currentState;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (valueAnimator != null) {
            // The animator runs linearly from 0 to 1, so the easing curve is applied here and not
            // on the animator.
            float floatValue = (Float) valueAnimator.getAnimatedValue();
            float interpolation = this.params.getInterpolator().getInterpolation(floatValue);
            // ArgbEvaluator returns a boxed Integer, which is unboxed back to an ARGB color int.
            int color = (Integer) this.argbEvaluator.evaluate(interpolation, this.startState.getColor(), this.endState.getColor());
            this.currentState.setColor(color);
            // Every geometric field uses the same eased fraction, so radius, endpoints, focus
            // rectangle and dot centers move in step; for example, a radius going from 4 to 8 at
            // fraction 0.25 becomes 4 + 4 * 0.25 = 5.
            float radius = DotsAnimationManager.interpolate(this.manager, this.startState.getRadius(), this.endState.getRadius(), interpolation);
            float startX = DotsAnimationManager.interpolate(this.manager, this.startState.getStartX(), this.endState.getStartX(), interpolation);
            float endX = DotsAnimationManager.interpolate(this.manager, this.startState.getEndX(), this.endState.getEndX(), interpolation);
            float startY = DotsAnimationManager.interpolate(this.manager, this.startState.getStartY(), this.endState.getStartY(), interpolation);
            float endY = DotsAnimationManager.interpolate(this.manager, this.startState.getEndY(), this.endState.getEndY(), interpolation);
            float left = DotsAnimationManager.interpolate(this.manager, this.startState.getRect().left, this.endState.getRect().left, interpolation);
            float top = DotsAnimationManager.interpolate(this.manager, this.startState.getRect().top, this.endState.getRect().top, interpolation);
            float right = DotsAnimationManager.interpolate(this.manager, this.startState.getRect().right, this.endState.getRect().right, interpolation);
            float bottom = DotsAnimationManager.interpolate(this.manager, this.startState.getRect().bottom, this.endState.getRect().bottom, interpolation);
            this.currentState.setFocusBounds(left, top, right, bottom);
            this.currentState.setRadius(radius);
            this.currentState.setCoordinates(startX, startY, endX, endY);
            // A new array is built on every frame, so the array given to currentState is never the
            // one held by the start or end state.
            float[] dotPositions = new float[this.endState.getDotPositions().length];
            for (int i = 0; i < this.endState.getDotPositions().length; i++) {
                dotPositions[i] = DotsAnimationManager.interpolate(this.manager, this.startState.getDotPositions()[i], this.endState.getDotPositions()[i], interpolation);
            }
            this.currentState.setDotPositions(dotPositions);
            // The index takes the end value from the first frame on and is not interpolated.
            this.currentState.setCurrentIndex(this.endState.getCurrentIndex());
            // Without a host the working state is still updated, but nothing is copied or redrawn.
            if (this.params.getHost() != null) {
                DotsLayoutState state = this.currentState;
                HwDotsPageIndicator hwDotsPageIndicator = (HwDotsPageIndicator) this.params.getHost();
                Objects.requireNonNull(hwDotsPageIndicator);
                if (state != null) {
                    // Only the rectangle, color, positions, radius and focus state reach the host;
                    // the start and end coordinates and the current index stay on the working
                    // state.
                    hwDotsPageIndicator.dotsState.setIndicatorRect(state.getRect());
                    hwDotsPageIndicator.dotsState.setColor(state.getColor());
                    hwDotsPageIndicator.dotsState.setDotPositions(state.getDotPositions());
                    hwDotsPageIndicator.dotsState.setRadius(state.getRadius());
                    hwDotsPageIndicator.dotsState.setFocusState(state.getFocusState());
                    hwDotsPageIndicator.invalidate();
                }
            }
        }
    }
}
