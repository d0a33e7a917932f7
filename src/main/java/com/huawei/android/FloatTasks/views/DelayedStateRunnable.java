/*
 * Defers a setViewVisibleFlag call, passing the visibility and flag captured at construction to
 * the manager when the runnable runs.
 */
package com.huawei.android.FloatTasks.views;

class DelayedStateRunnable implements Runnable {
    final FloatViewManager manager;
    final boolean visible;
    final int flag;

    DelayedStateRunnable(FloatViewManager floatViewManager, boolean visible, int flag) {
        manager = floatViewManager;
        this.visible = visible;
        this.flag = flag;
    }

    @Override
    public void run() {
        manager.setViewVisibleFlag(visible, flag);
    }
}
