/*
 * Animator listener that reacts only to the end event: it logs the event and calls onElastaneEnd
 * on the view. The start, cancel and repeat callbacks are empty.
 */
package com.huawei.android.FloatTasks.views;

import android.animation.Animator;

import com.huawei.android.FloatTasks.FloatTaskLog;

class ElastaneAnimEndListener implements Animator.AnimatorListener {
    final FloatView view;

    ElastaneAnimEndListener(FloatView floatView) {
        view = floatView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        FloatTaskLog.info(FloatView.TAG, "elastaneAnimatorSet onAnimationEnd");
        view.onElastaneEnd();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
