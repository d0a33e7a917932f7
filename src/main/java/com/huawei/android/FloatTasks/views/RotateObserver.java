package com.huawei.android.FloatTasks.views;

import android.view.IHwRotateObserver;

import com.huawei.android.FloatTasks.FloatTaskLog;

class RotateObserver extends IHwRotateObserver.Stub {
    final FloatViewManager view;

    RotateObserver(FloatViewManager floatViewManager) {
        view = floatViewManager;
    }

    @Override
    public void onRotate(int oldRotation, int rotation) {
        FloatTaskLog.info("FloatViewManager", "mRotateObserver, oldRotation: " + oldRotation + " newRotation: " + rotation);
        // Only a direct swap between rotations 1 and 3 is acted on; any other change is just
        // logged.
        if ((oldRotation == 1 && rotation == 3) || (oldRotation == 3 && rotation == 1)) {
            view.rotation = rotation;
            if (view.floatView != null) {
                // Posted so the orientation update runs on the float view's thread. It is skipped
                // when no float view exists.
                view.floatView.post(new OrientationRunnable(this));
            }
        }
    }
}
