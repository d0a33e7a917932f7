package com.huawei.android.FloatTasks.views;

import android.content.res.Configuration;

class OrientationRunnable implements Runnable {
    final RotateObserver owner;

    OrientationRunnable(RotateObserver observer) {
        owner = observer;
    }

    @Override
    public void run() {
        Configuration configuration = new Configuration();
        // 2 is Configuration.ORIENTATION_LANDSCAPE. All other fields keep their defaults.
        configuration.orientation = 2;
        // Set before the call so onConfigurationChanged sees the lock.
        owner.manager.rotationChanged = true;
        owner.manager.onConfigurationChanged(configuration);
    }
}
