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
        // access$1800.
        if (view.cutoutTestView != null) {
            view.removeView2(view.cutoutTestView);
            FloatViewManager.access$1800(view, null);
        }
    }
}
