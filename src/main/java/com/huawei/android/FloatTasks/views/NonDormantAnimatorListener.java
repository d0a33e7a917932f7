/*
 * Listener for an animation on the float view. When the animation ends, it only redraws the view.
 * When the animation is cancelled, it sets the icon alpha to 255, which is fully opaque, redraws
 * the view and logs the cancel.
 */
package com.huawei.android.FloatTasks.views;

import android.animation.Animator;

import com.huawei.android.FloatTasks.FloatTaskLog;

class NonDormantAnimatorListener implements Animator.AnimatorListener {
    final FloatView floatView;

    NonDormantAnimatorListener(FloatView floatView) {
        this.floatView = floatView;
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        this.floatView.invalidate();
    }

    public void onAnimationCancel(Animator animation) {
        // A cancel leaves the icon fully opaque rather than at the alpha where the animation
        // stopped.
        this.floatView.iconAlpha = 255;
        this.floatView.invalidate();
        FloatTaskLog.info(FloatView.TAG, "nonDormantAnimator onAnimationCancel");
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
