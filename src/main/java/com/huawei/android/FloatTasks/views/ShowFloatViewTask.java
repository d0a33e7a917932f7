/*
 * Runnable that makes the view's float view dormant, then asks FloatViewManager to schedule a
 * delayed check.
 */
package com.huawei.android.FloatTasks.views;

class ShowFloatViewTask implements Runnable {
    final AbstractView view;

    ShowFloatViewTask(AbstractView abstractView) {
        view = abstractView;
    }

    @Override
    public void run() {
        view.floatView.setDormant(true);
        FloatViewManager.getInstance().scheduleDelayedCheck();
    }
}
