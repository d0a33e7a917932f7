package com.huawei.android.FloatTasks.views;

import android.view.IHwRotateObserver;

import com.huawei.android.FloatTasks.FloatTaskLog;

class RotateObserver extends IHwRotateObserver.Stub {
    final FloatViewManager manager;

    RotateObserver(FloatViewManager floatViewManager) {
        manager = floatViewManager;
    }

    @Override
    public void onRotate(int oldRotation, int rotation) {
        FloatTaskLog.info("FloatViewManager", "mRotateObserver, oldRotation: " + oldRotation + " newRotation: " + rotation);
        // Only a direct swap between rotations 1 and 3 is acted on; any other change is just
        // logged.
        if ((oldRotation == 1 && rotation == 3) || (oldRotation == 3 && rotation == 1)) {
            manager.rotation = rotation;
            if (manager.floatView != null) {
                // Posted so the orientation update runs on the float view's thread. It is skipped
                // when no float view exists.
                manager.floatView.post(new OrientationRunnable(this));
            }
        }
    }
}
