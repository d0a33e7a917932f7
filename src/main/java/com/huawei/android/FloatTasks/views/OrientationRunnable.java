package com.huawei.android.FloatTasks.views;

import android.content.res.Configuration;

class OrientationRunnable implements Runnable {
    final RotateObserver owner;

    OrientationRunnable(RotateObserver paramViews) {
        owner = paramViews;
    }

    @Override
    public void run() {
        Configuration localConfiguration = new Configuration();
        // 2 is Configuration.ORIENTATION_LANDSCAPE. All other fields keep their defaults.
        localConfiguration.orientation = 2;
        // Set before the call so onConfigurationChanged sees the lock.
        owner.manager.rotationChanged = true;
        owner.manager.onConfigurationChanged(localConfiguration);
    }
}
