/*
 * Animator listener that only handles the end event: it clears the view's visibleAnimating flag,
 * and the start, cancel and repeat callbacks are empty.
 */
package com.huawei.android.FloatTasks.views;

import android.animation.Animator;

class ClearVisibleAnimListener implements Animator.AnimatorListener {
    final FloatView view;

    ClearVisibleAnimListener(FloatView floatView) {
        view = floatView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.visibleAnimating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
