/*
 * Marks rotationChanged on the observer's manager, then calls onConfigurationChanged with a fresh
 * Configuration whose orientation is landscape, whatever the device's actual orientation.
 */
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
        // All other fields keep their defaults.
        configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
        owner.manager.rotationChanged = true;
        owner.manager.onConfigurationChanged(configuration);
    }
}
