package com.huawei.android.FloatTasks.views;

/**
 * Long-press callback: marks the press, starts the vibration and stops the hide timer.
 */
class AbstractViewStartTask implements Runnable {
    final AbstractView view;

    AbstractViewStartTask(AbstractView abstractView) {
        view = abstractView;
    }

    @Override
    public void run() {
        view.longPressed = true;
        view.vibrateHelper.startVibrate();
        view.cancelHideTimer();
    }
}
