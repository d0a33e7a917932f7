/*
 * Listener for an animation on the float view. When the animation ends, it only redraws the view.
 * When the animation is cancelled, it sets the icon alpha to 127, redraws the view and logs the
 * cancel.
 */
package com.huawei.android.FloatTasks.views;

import android.animation.Animator;

import com.huawei.android.FloatTasks.FloatTaskLog;

class DormantAnimatorListener implements Animator.AnimatorListener {
    final FloatView floatView;

    DormantAnimatorListener(FloatView floatView) {
        this.floatView = floatView;
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        this.floatView.invalidate();
    }

    public void onAnimationCancel(Animator animation) {
        // A cancel leaves the alpha at a fixed 127, about half of the 0 to 255 range, rather than
        // at the value where the animation stopped.
        this.floatView.iconAlpha = 127;
        this.floatView.invalidate();
        FloatTaskLog.info(FloatView.TAG, "dormantAnimator onAnimationCancel");
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
