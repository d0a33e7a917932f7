/*
 * Runnable that flips full screen: when statusBarVisible is true, it calls setFullScreen(false,
 * false).
 */
package com.huawei.android.FloatTasks.views;

class ToggleFloatTask implements Runnable {
    final FloatViewManager manager;

    ToggleFloatTask(FloatViewManager floatViewManager) {
        manager = floatViewManager;
    }

    @Override
    public void run() {
        manager.setFullScreen(!manager.statusBarVisible, false);
    }
}
