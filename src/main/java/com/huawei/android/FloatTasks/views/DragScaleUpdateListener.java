/*
 * Update listener for FloatView's drag scale animator. Each Float frame becomes the view's
 * dragScale, and the two dirty flags make the next onDraw recompute the radii and slide limit
 * through updateSizes.
 */
package com.huawei.android.FloatTasks.views;

import android.animation.ValueAnimator;

class DragScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatView floatView;

    DragScaleUpdateListener(FloatView floatView) {
        this.floatView = floatView;
    }

    /**
     * Stores the scale and marks both scale and size dirty so the next draw recomputes them.
     * Non-Float values are ignored.
     */
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation != null) {
            Object value = animation.getAnimatedValue();
            if (value instanceof Float) {
                // Both flags must be set: updateSizes recomputes maxSlide only from
                // isScaleChanged, and the radii only from isSizeChanged.
                this.floatView.dragScale = ((Float) value).floatValue();
                this.floatView.isScaleChanged = true;
                this.floatView.isSizeChanged = true;
                this.floatView.invalidate();
            }
        }
    }
}
