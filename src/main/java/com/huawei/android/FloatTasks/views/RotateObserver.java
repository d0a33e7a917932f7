/*
 * Binder stub that receives rotation changes from the system. For a flip between 90 and 270
 * degrees, it records the new rotation in the FloatViewManager and posts an OrientationRunnable to
 * the float view.
 */
package com.huawei.android.FloatTasks.views;

import android.view.IHwRotateObserver;
import android.view.Surface;

import com.huawei.android.FloatTasks.FloatTaskLog;

class RotateObserver extends IHwRotateObserver.Stub {
    final FloatViewManager manager;

    RotateObserver(FloatViewManager floatViewManager) {
        manager = floatViewManager;
    }

    @Override
    public void onRotate(int oldRotation, int rotation) {
        // onRotate arrives as a binder call, so it normally runs on a binder thread rather than
        // the UI thread.
        FloatTaskLog.info("FloatViewManager", "mRotateObserver, oldRotation: " + oldRotation + " newRotation: " + rotation);
        // Only a direct swap between ROTATION_90 and ROTATION_270 is acted on; any other change is
        // just logged.
        if ((oldRotation == Surface.ROTATION_90 && rotation == Surface.ROTATION_270)
                || (oldRotation == Surface.ROTATION_270 && rotation == Surface.ROTATION_90)) {
            // The rotation is stored before posting, so it is already set when the posted update
            // runs.
            manager.rotation = rotation;
            if (manager.floatView != null) {
                // Posted so the orientation update runs on the float view's thread. It is skipped
                // when no float view exists.
                manager.floatView.post(new OrientationRunnable(this));
            }
        }
    }
}
