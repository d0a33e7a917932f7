/*
 * Re-checks the system alert window app-op for this package and sets visibility flag 64. The view
 * is hidden only when the mode is ignored or default and the top activity's name appears in
 * needHideActivities; in every other case it is shown.
 */
package com.huawei.android.FloatTasks.views;

import android.app.AppOpsManager;
import android.os.Binder;

import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.FloatTasks.FloatTaskUtils;

class OverlayPermissionChecker implements Runnable {
    final FloatViewManager manager;

    OverlayPermissionChecker(FloatViewManager floatViewManager) {
        manager = floatViewManager;
    }

    @Override
    public void run() {
        String topActivityName;
        int i;
        int opsMode = manager.appOpsManager.checkOp("android:system_alert_window", Binder.getCallingUid(),
                manager.context.getPackageName());
        FloatTaskLog.info("FloatViewManager", "onOpChanged, opsMode = " + opsMode);
        if ((opsMode == AppOpsManager.MODE_IGNORED) || (opsMode == AppOpsManager.MODE_DEFAULT)) {
            topActivityName = FloatTaskUtils.getTopActivityName(manager.context);
            // The first match returns at once; no match, including an empty array, falls through
            // to showing the view.
            for (i = 0; i < manager.needHideActivities.length; i++) {
                if (manager.needHideActivities[i].equals(topActivityName)) {
                    manager.setViewVisibleFlag(false, 64);
                    return;
                }
            }
        }
        manager.setViewVisibleFlag(true, 64);
    }
}
