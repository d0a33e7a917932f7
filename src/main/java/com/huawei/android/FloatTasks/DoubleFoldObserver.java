/*
 * Watches the secure hw_fold_display_mode setting and forwards each new value to
 * FloatTasksService.onDisplayModeChanged, which ignores repeats.
 */
package com.huawei.android.FloatTasks;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

class DoubleFoldObserver extends ContentObserver {
    final FloatTasksService service;

    DoubleFoldObserver(FloatTasksService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        // A missing setting reads as 4, which onDisplayModeChanged answers by hiding the views
        // under flag 128.
        int displayMode = Settings.Secure.getInt(this.service.getContentResolver(), "hw_fold_display_mode", 4);
        FloatTaskLog.info(FloatTasksService.TAG, "mDoubleFoldObserver: onChange =" + displayMode);
        FloatTasksService.onDisplayModeChanged(this.service, displayMode);
    }
}
