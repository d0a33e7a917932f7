/*
 * Animator listener that only handles the end event: it clears the view's updating flag and
 * redraws, so the view is painted in its non-updating state.
 */
package com.huawei.android.FloatTasks.views;

import android.animation.Animator;

class ResetUpdatingAnimListener implements Animator.AnimatorListener {
    final FloatView view;

    ResetUpdatingAnimListener(FloatView floatView) {
        view = floatView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.updating = false;
        view.invalidate();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
