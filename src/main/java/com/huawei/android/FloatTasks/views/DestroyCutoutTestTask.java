package com.huawei.android.FloatTasks.views;

import com.huawei.android.FloatTasks.FloatTaskLog;

class DestroyCutoutTestTask implements Runnable {
    final FloatViewManager manager;

    DestroyCutoutTestTask(FloatViewManager floatViewManager) {
        manager = floatViewManager;
    }

    @Override
    public void run() {
        FloatTaskLog.info("FloatViewManager", "destroy cutoutTestView");
        // Does nothing without a test view. Otherwise it removes the view and then passes null to
        // clearCutoutTestView.
        if (manager.cutoutTestView != null) {
            manager.removeViewSafely(manager.cutoutTestView);
            FloatViewManager.clearCutoutTestView(manager, null);
        }
    }
}
