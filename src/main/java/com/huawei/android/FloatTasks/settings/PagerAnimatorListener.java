package com.huawei.android.FloatTasks.settings;

import android.animation.Animator;

import com.huawei.android.FloatTasks.eink.EinkUtils;

/**
 * Animator listener for view pager animator.
 */

class PagerAnimatorListener implements Animator.AnimatorListener {
    final NavigationPagerController controller;

    PagerAnimatorListener(NavigationPagerController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    /**
     * Each finished animation schedules the next auto-scroll with a delay of 1000.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        NavigationPagerController.scheduleAutoScroll(controller, 1000);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancel reschedules only on e-ink devices, with double the delay (2000).
        if (EinkUtils.isEinkSupported()) {
            NavigationPagerController.scheduleAutoScroll(controller, 2000);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
