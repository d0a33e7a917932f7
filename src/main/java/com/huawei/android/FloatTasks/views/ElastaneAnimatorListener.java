/*
 * Ends the FloatView's rebound: when the animator finishes it clears elastaneRunning, which lets
 * ElasticUpdateListener start the rebound again, and requests a redraw. Cancel, repeat and start
 * do nothing.
 */
package com.huawei.android.FloatTasks.views;

import android.animation.Animator;

import com.huawei.android.FloatTasks.FloatTaskLog;

class ElastaneAnimatorListener implements Animator.AnimatorListener {
    final FloatView floatView;

    ElastaneAnimatorListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
        FloatTaskLog.info(FloatView.TAG, "innerCircleBackElastaneAnimator onAnimationEnd");
        floatView.elastaneRunning = false;
        floatView.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {}

    @Override
    public void onAnimationStart(Animator animation) {}
}
