/*
 * Follows the secure user_setup_complete setting and builds or removes the service's float views
 * when its value changes.
 */
package com.huawei.android.FloatTasks;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

class SetupObserver extends ContentObserver {
    final FloatTasksService service;

    SetupObserver(FloatTasksService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        // A missing setting reads as 0, which counts as not complete.
        boolean isSetupComplete = false;
        if (Settings.Secure.getInt(this.service.getContentResolver(), "user_setup_complete", 0) == 1) {
            isSetupComplete = true;
        }
        FloatTaskLog.info(FloatTasksService.TAG, "mSetupObserver: isSetupComplete=" + isSetupComplete + " mIsSetupComplete=" + this.service.mIsSetupComplete);
        // Acts only when the value differs from the service's stored flag, so repeated
        // notifications with the same value neither set up nor tear down again. The flag is
        // updated before either call.
        if (isSetupComplete != this.service.mIsSetupComplete) {
            this.service.mIsSetupComplete = isSetupComplete;
            if (this.service.mIsSetupComplete) {
                this.service.setUpFloatViews();
            } else {
                FloatTasksService.tearDownFloatViews(this.service);
            }
        }
    }
}
