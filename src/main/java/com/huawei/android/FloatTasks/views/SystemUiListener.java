package com.huawei.android.FloatTasks.views;

import android.view.View;

import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.FloatTasks.FloatTaskUtils;

class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    final FloatViewManager manager;

    SystemUiListener(FloatViewManager floatViewManager) {
        manager = floatViewManager;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // The UI counts as visible when the hide-navigation bit is clear.
        manager.statusBarVisible = ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0);
        FloatTaskLog.info(
                "FloatViewManager", "onSystemUiVisibilityChange state = "
                + visibility + " mIsSystemUiVisible = " + manager.statusBarVisible);
        // While the status bar state arrives through setStatusBarVisiblePost(), only the field is
        // updated.
        if (!manager.statusBarFromBinder) {
            manager.setViewVisibleFlag(manager.statusBarVisible, 2);
            // The listener is switched off only once the UI is visible and the keyguard is
            // unlocked.
            if ((manager.statusBarVisible)
                    && (!FloatTaskUtils.isKeyguardLocked(manager.context))) {
                manager.setSystemUiListener(false);
            }
        }
    }
}
