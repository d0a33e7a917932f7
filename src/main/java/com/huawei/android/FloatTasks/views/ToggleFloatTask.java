package com.huawei.android.FloatTasks.views;

class ToggleFloatTask implements Runnable {
    final FloatViewManager view;

    ToggleFloatTask(FloatViewManager floatViewManager) {
        view = floatViewManager;
    }

    @Override
    public void run() {
        // Flips the current full-screen state, passing false as the second argument.
        view.setFullScreen(!view.statusBarVisible, false);
    }
}
