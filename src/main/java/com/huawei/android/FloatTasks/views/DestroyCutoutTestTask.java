package com.huawei.android.FloatTasks.views;

import com.huawei.android.FloatTasks.FloatTaskLog;

class DestroyCutoutTestTask implements Runnable {
    final FloatViewManager view;

    DestroyCutoutTestTask(FloatViewManager floatViewManager) {
        view = floatViewManager;
    }

    @Override
    public void run() {
        FloatTaskLog.info("FloatViewManager", "destroy cutoutTestView");
        // Does nothing without a test view. Otherwise it removes the view and then passes null to
        // clearCutoutTestView.
        if (view.cutoutTestView != null) {
            view.removeViewSafely(view.cutoutTestView);
            FloatViewManager.clearCutoutTestView(view, null);
        }
    }
}
