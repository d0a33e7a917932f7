/*
 * Hides or shows the float views under visibility flag 32 whenever the global vdrive_is_run_state
 * setting changes.
 */
package com.huawei.android.FloatTasks;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.huawei.android.FloatTasks.views.FloatViewManager;

class DriveStateObserver extends ContentObserver {
    final FloatTasksService service;

    DriveStateObserver(FloatTasksService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        int state = Settings.Global.getInt(this.service.getContentResolver(), "vdrive_is_run_state", 0);
        FloatTaskLog.info(FloatTasksService.TAG, "mDriveStateObserver onChange isSelfChange = " + selfChange + "   state = " + state);
        // Only state 1 hides the views; any other value, including a missing setting read as 0,
        // shows them. Unlike onCreate, this does not check that the driving process is running.
        if (state == 1) {
            FloatViewManager.getInstance().setViewVisibleFlag(false, 32);
        } else {
            FloatViewManager.getInstance().setViewVisibleFlag(true, 32);
        }
    }
}
