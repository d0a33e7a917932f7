/*
 * Schedules the indicator's animations. It holds one ValueAnimator for each of the primary
 * transition, secondary transition, size, shift and offsets, maps of normal and focus animators
 * per dot, and a spring. Each start method builds an animator, attaches an updater that turns the
 * animated value into host state, listens to it itself, and files the params' callback under that
 * animator. On end or cancel the callbacks filed for that animator are removed and fired once.
 * Springs skip this map and report through SpringEndListener.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class DotsAnimationManager implements Animator.AnimatorListener {
    private ValueAnimator primaryTransitionAnimator;
    private ValueAnimator secondaryTransitionAnimator;
    /**
     * Normal per-dot animators keyed by dot index, created on first use; removeDotAnimator removes
     * entries only from this map.
     */
    private ConcurrentHashMap<Integer, ValueAnimator> dotAnimators;
    /**
     * Focus animators per dot, kept apart from the normal map so that both kinds can exist for the
     * same index.
     */
    private ConcurrentHashMap<Integer, ValueAnimator> focusDotAnimators;
    private ValueAnimator sizeAnimator;
    private ValueAnimator shiftAnimator;
    private ValueAnimator offsetsAnimator;
    private ValueAnimator auxiliaryAnimator;
    private SpringAnimation springAnimation;
    /**
     * Callbacks keyed by Animator identity; end or cancel removes the whole list for that
     * animator.
     */
    private final ConcurrentHashMap<Animator, List<DotAnimationCallback>> callbacks = new ConcurrentHashMap<>();

    /**
     * Linear interpolation from start to end by the given fraction.
     */
    static float interpolate(DotsAnimationManager dotsAnimationManager, float start, float end, float fraction) {
        // For example, start 10, end 30 and fraction 0.25 give 10 + 20 * 0.25 = 15; a fraction
        // outside 0..1 extrapolates past the ends. The manager argument is only checked for null.
        Objects.requireNonNull(dotsAnimationManager);
        return ((end - start) * fraction) + start;
    }

    /**
     * Shared body of the primary and secondary transitions.
     */
    private void startTransition(ValueAnimator valueAnimator, DotAnimationParams dotAnimationParams) {
        DotsLayoutState startState = dotAnimationParams.getStartState();
        DotsLayoutState endState = dotAnimationParams.getEndState();
        TimeInterpolator interpolator = dotAnimationParams.getInterpolator();
        boolean valid = false;
        // If a state, the interpolator or matching position arrays are missing, it returns before
        // starting. The caller's new animator then stays unstarted and its isRunning check reports
        // false.
        if (!(startState == null || endState == null || interpolator == null)) {
            float[] endCenters = endState.getDotPositions();
            float[] startCenters = startState.getDotPositions();
            if (!(endCenters == null || startCenters == null || endCenters.length != startCenters.length)) {
                valid = true;
            }
        }
        if (!valid) {
            return;
        }
        // The updater writes into a copy, so startState keeps its original values for every
        // frame's interpolation.
        DotsLayoutState copy = startState.copy();
        // Timing is linear here, because ColorTransitionUpdater applies the params' easing itself.
        valueAnimator.setInterpolator(new LinearInterpolator());
        ArgbEvaluator argbEvaluator = new ArgbEvaluator();
        valueAnimator.addUpdateListener(new ColorTransitionUpdater(this, dotAnimationParams, argbEvaluator, startState, endState, copy));
        // Listening to the animator routes its end and cancel to the callbacks filed next.
        valueAnimator.addListener(this);
        if (dotAnimationParams.getCallback() != null) {
            addCallback(valueAnimator, dotAnimationParams.getCallback());
        }
        valueAnimator.setDuration(dotAnimationParams.getDuration());
        valueAnimator.start();
    }

    /**
     * Sends the value to each callback filed under this exact animator. The size and shift
     * updaters pass the raw linear value, not the eased one. The key scan compares by reference,
     * so it reaches at most one list.
     */
    static void dispatchProgress(DotsAnimationManager dotsAnimationManager, Animator animator, float progress) {
        Set<Animator> keySet = dotsAnimationManager.callbacks.keySet();
        if (keySet != null && keySet.size() != 0) {
            for (Animator registered : keySet) {
                if (registered == animator) {
                    List<DotAnimationCallback> list = dotsAnimationManager.callbacks.get(registered);
                    if (list != null && list.size() != 0) {
                        for (DotAnimationCallback dotAnimationCallback : list) {
                            dotAnimationCallback.onProgress(progress);
                        }
                    }
                }
            }
        }
    }

    /**
     * Animates one dot from fromValue to toValue. Unlike the other start methods, it sets the
     * params' interpolator on the animator itself, so IndexStateUpdater receives values that are
     * already eased. Nothing starts when no interpolator is given.
     */
    public void startDotAnimation(int index, boolean isFocus, DotAnimationParams dotAnimationParams) {
        if (dotAnimationParams.getInterpolator() != null) {
            ValueAnimator animator = ValueAnimator.ofFloat(dotAnimationParams.getFromValue(), dotAnimationParams.getToValue());
            if (isFocus) {
                if (this.focusDotAnimators == null) {
                    this.focusDotAnimators = new ConcurrentHashMap<>();
                }
                // put replaces any earlier map entry for this index without cancelling that
                // animator.
                this.focusDotAnimators.put(index, animator);
            } else {
                if (this.dotAnimators == null) {
                    this.dotAnimators = new ConcurrentHashMap<>();
                }
                this.dotAnimators.put(index, animator);
            }
            animator.setDuration(dotAnimationParams.getDuration());
            animator.setInterpolator(dotAnimationParams.getInterpolator());
            animator.addListener(this);
            if (dotAnimationParams.getCallback() != null) {
                addCallback(animator, dotAnimationParams.getCallback());
            }
            animator.addUpdateListener(new IndexStateUpdater(this, dotAnimationParams, isFocus, index));
            animator.start();
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Set<Animator> keySet = this.callbacks.keySet();
        if (keySet != null && keySet.size() != 0) {
            for (Animator registered : keySet) {
                if (registered == animator) {
                    List<DotAnimationCallback> list = this.callbacks.get(registered);
                    if (list != null && list.size() != 0) {
                        for (DotAnimationCallback dotAnimationCallback : list) {
                            Objects.requireNonNull(dotAnimationCallback);
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancelling fires onAnimationCancel, which removes the callbacks filed for the shift animator
     * and calls their onCancel.
     */
    public void cancelShift() {
        ValueAnimator valueAnimator = this.shiftAnimator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.shiftAnimator.cancel();
        }
    }

    /**
     * SpringAnimation.cancel ends the spring. SpringEndListener, if registered, then calls the
     * params' callback onEnd, because it ignores the canceled flag.
     */
    public void cancelSpring() {
        SpringAnimation spring = this.springAnimation;
        if (spring != null && spring.isRunning()) {
            this.springAnimation.cancel();
        }
    }

    public void cancelPrimaryTransition() {
        if (isPrimaryTransitionRunning()) {
            this.primaryTransitionAnimator.cancel();
        }
    }

    /**
     * A list is created for an animator seen for the first time; later callbacks are appended and
     * run in the order they were added.
     */
    public void addCallback(Animator animator, DotAnimationCallback dotAnimationCallback) {
        List<DotAnimationCallback> list = this.callbacks.get(animator);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(dotAnimationCallback);
        this.callbacks.put(animator, list);
    }

    /**
     * Starts only with an interpolator and two offset arrays of equal length. Otherwise nothing
     * starts, and offsetsAnimator keeps its earlier value. DotsAnimationUpdater receives both
     * arrays for the per-frame work.
     */
    public void startOffsetsAnimation(DotAnimationParams dotAnimationParams) {
        if (dotAnimationParams.getInterpolator() != null) {
            float[] startOffsets = dotAnimationParams.getStartOffsets();
            float[] endOffsets = dotAnimationParams.getEndOffsets();
            if (startOffsets != null && endOffsets != null && startOffsets.length == endOffsets.length) {
                this.offsetsAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.offsetsAnimator.setInterpolator(new LinearInterpolator());
                this.offsetsAnimator.setDuration(dotAnimationParams.getDuration());
                this.offsetsAnimator.addListener(this);
                if (dotAnimationParams.callback != null) {
                    addCallback(this.offsetsAnimator, dotAnimationParams.callback);
                }
                this.offsetsAnimator.addUpdateListener(new DotsAnimationUpdater(this, dotAnimationParams, startOffsets, endOffsets));
                this.offsetsAnimator.start();
            }
        }
    }

    /**
     * Returns false until the first focus animation creates the map, and false for an index whose
     * animator has stopped.
     */
    public boolean isFocusDotAnimating(int index) {
        ConcurrentHashMap<Integer, ValueAnimator> concurrentHashMap = this.focusDotAnimators;
        if (concurrentHashMap == null) {
            return false;
        }
        ValueAnimator valueAnimator = concurrentHashMap.get(index);
        return valueAnimator != null && valueAnimator.isRunning();
    }

    /**
     * The shift animator runs linearly from 0 to 1. ShiftUpdater eases it, moves the focus between
     * the params' start and end positions and passes the progress to the callbacks filed here.
     */
    public void startShift(DotAnimationParams dotAnimationParams) {
        if (dotAnimationParams.getInterpolator() != null) {
            this.shiftAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            this.shiftAnimator.setInterpolator(new LinearInterpolator());
            this.shiftAnimator.setDuration(dotAnimationParams.duration);
            this.shiftAnimator.addListener(this);
            if (dotAnimationParams.callback != null) {
                addCallback(this.shiftAnimator, dotAnimationParams.callback);
            }
            float startPosition = dotAnimationParams.getStartPosition();
            float endPosition = dotAnimationParams.getEndPosition();
            this.shiftAnimator.addUpdateListener(new ShiftUpdater(this, dotAnimationParams, startPosition, endPosition));
            this.shiftAnimator.start();
        }
    }

    /**
     * Drives a FloatValueHolder from the start to the end position with the params' damping and
     * stiffness. Its callback is not put in the callbacks map: SpringEndListener calls it, and
     * only its onEnd. Each call replaces the field, so cancelSpring reaches only the latest
     * spring.
     */
    public void startSpring(boolean isForward, DotAnimationParams dotAnimationParams) {
        float startPosition = dotAnimationParams.getStartPosition();
        FloatValueHolder valueHolder = new FloatValueHolder(startPosition);
        this.springAnimation = new SpringAnimation(valueHolder);
        float endPosition = dotAnimationParams.getEndPosition();
        this.springAnimation.addUpdateListener(new SpringPositionListener(this, dotAnimationParams, isForward));
        if (dotAnimationParams.getCallback() != null) {
            this.springAnimation.addEndListener(new SpringEndListener(this, dotAnimationParams));
        }
        SpringForce spring = new SpringForce();
        spring.setDampingRatio(dotAnimationParams.getDampingRatio());
        spring.setStiffness(dotAnimationParams.getStiffness());
        spring.setFinalPosition(endPosition);
        this.springAnimation.setSpring(spring);
        this.springAnimation.start();
    }

    /**
     * Same rule as isFocusDotAnimating, applied to the normal dot map.
     */
    public boolean isDotAnimating(int index) {
        ConcurrentHashMap<Integer, ValueAnimator> concurrentHashMap = this.dotAnimators;
        if (concurrentHashMap == null) {
            return false;
        }
        ValueAnimator valueAnimator = concurrentHashMap.get(index);
        return valueAnimator != null && valueAnimator.isRunning();
    }

    /**
     * Same pattern as startShift, but SizeUpdater sends the host a size flag of true and uses the
     * manager's linear helper on the eased fraction.
     */
    public void startSize(DotAnimationParams dotAnimationParams) {
        if (dotAnimationParams.getInterpolator() != null) {
            this.sizeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            this.sizeAnimator.setInterpolator(new LinearInterpolator());
            this.sizeAnimator.setDuration(dotAnimationParams.getDuration());
            this.sizeAnimator.addListener(this);
            if (dotAnimationParams.getCallback() != null) {
                addCallback(this.sizeAnimator, dotAnimationParams.getCallback());
            }
            float startPosition = dotAnimationParams.getStartPosition();
            float endPosition = dotAnimationParams.getEndPosition();
            this.sizeAnimator.addUpdateListener(new SizeUpdater(this, dotAnimationParams, startPosition, endPosition));
            this.sizeAnimator.start();
        }
    }

    /**
     * Removes only from the normal dot map and does not cancel the animator; focus entries are
     * left as they are.
     */
    public void removeDotAnimator(int index) {
        ConcurrentHashMap<Integer, ValueAnimator> concurrentHashMap = this.dotAnimators;
        if (concurrentHashMap != null) {
            concurrentHashMap.remove(index);
        }
    }

    /**
     * The primary and secondary transitions use separate animators, so each can be checked or
     * cancelled without touching the other.
     */
    public void startSecondaryTransition(DotAnimationParams dotAnimationParams) {
        this.secondaryTransitionAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        startTransition(this.secondaryTransitionAnimator, dotAnimationParams);
    }

    /**
     * Checking for a running animator first also ensures that the map and its entry exist before
     * get.
     */
    public void cancelFocusDotAnimation(int index) {
        if (isFocusDotAnimating(index)) {
            this.focusDotAnimators.get(index).cancel();
        }
    }

    public void startPrimaryTransition(DotAnimationParams dotAnimationParams) {
        this.primaryTransitionAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        startTransition(this.primaryTransitionAnimator, dotAnimationParams);
    }

    /**
     * The list is removed before firing. The onAnimationEnd that Android delivers after a cancel
     * then finds nothing, so each callback gets onCancel or onEnd, never both.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
        Set<Animator> keySet = this.callbacks.keySet();
        if (keySet != null && keySet.size() != 0) {
            for (Animator registered : keySet) {
                if (registered == animator) {
                    List<DotAnimationCallback> list = this.callbacks.remove(registered);
                    if (list != null && list.size() != 0) {
                        for (DotAnimationCallback dotAnimationCallback : list) {
                            dotAnimationCallback.onCancel();
                        }
                    }
                }
            }
        }
    }

    /**
     * Callbacks fire once, so an animator started again needs its callbacks added again.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        Set<Animator> keySet = this.callbacks.keySet();
        if (keySet != null && keySet.size() != 0) {
            for (Animator registered : keySet) {
                if (registered == animator) {
                    List<DotAnimationCallback> list = this.callbacks.remove(registered);
                    if (list != null && list.size() != 0) {
                        for (DotAnimationCallback dotAnimationCallback : list) {
                            dotAnimationCallback.onEnd();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    public boolean isShiftRunning() {
        ValueAnimator valueAnimator = this.shiftAnimator;
        return valueAnimator != null && valueAnimator.isRunning();
    }

    public boolean isSizeRunning() {
        ValueAnimator valueAnimator = this.sizeAnimator;
        return valueAnimator != null && valueAnimator.isRunning();
    }

    public boolean isAuxiliaryRunning() {
        ValueAnimator valueAnimator = this.auxiliaryAnimator;
        return valueAnimator != null && valueAnimator.isRunning();
    }

    public boolean isSecondaryTransitionRunning() {
        ValueAnimator valueAnimator = this.secondaryTransitionAnimator;
        return valueAnimator != null && valueAnimator.isRunning();
    }

    public boolean isSpringRunning() {
        SpringAnimation spring = this.springAnimation;
        return spring != null && spring.isRunning();
    }

    public boolean isPrimaryTransitionRunning() {
        ValueAnimator valueAnimator = this.primaryTransitionAnimator;
        return valueAnimator != null && valueAnimator.isRunning();
    }

    public void cancelSize() {
        if (isSizeRunning()) {
            this.sizeAnimator.cancel();
        }
    }

    public void cancelAuxiliary() {
        if (isAuxiliaryRunning()) {
            this.auxiliaryAnimator.cancel();
        }
    }

    public void cancelSecondaryTransition() {
        if (isSecondaryTransitionRunning()) {
            this.secondaryTransitionAnimator.cancel();
        }
    }
}
