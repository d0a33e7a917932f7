/*
 * On a settings change, reads the global "navigationbar_is_min" value, with 0 when absent, and
 * reports the navigation bar visible only when that value is 0.
 */
package com.huawei.android.FloatTasks.views;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.huawei.android.FloatTasks.FloatTaskLog;

class NavbarMinObserver extends ContentObserver {
    final FloatViewManager manager;

    NavbarMinObserver(FloatViewManager floatViewManager, Handler handler) {
        super(handler);
        manager = floatViewManager;
    }

    @Override
    public void onChange(boolean minimized) {
        FloatTaskLog.info("FloatViewManager", "mVirtualKeyContentObserver onChange");
        if (Settings.Global.getInt(manager.context.getContentResolver(), "navigationbar_is_min", 0) != 0) {
            // The onChange argument is overwritten, so only the stored setting counts.
            minimized = true;
        } else {
            minimized = false;
        }
        manager.setNavigationBarVisible(minimized ^ true);
    }
}
