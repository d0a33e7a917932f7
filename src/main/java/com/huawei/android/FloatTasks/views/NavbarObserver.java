/*
 * On each settings change, reads "enable_navbar" for the current user, defaulting to the manager's
 * nav bar mode, and folds it to 0 or 1. navBarVisibleSetting is true only when navBarShown holds
 * and the setting is on. The bar is reported visible unless FRONT_FP_NAVI_ENABLED is set and the
 * setting is 0, and a visible guide view then receives both flags.
 */
package com.huawei.android.FloatTasks.views;

import android.database.ContentObserver;
import android.os.Handler;

import com.huawei.android.FloatTasks.FloatTaskUtils;
import com.huawei.android.provider.SettingsEx;

class NavbarObserver extends ContentObserver {
    final FloatViewManager manager;

    NavbarObserver(FloatViewManager floatViewManager, Handler handler) {
        super(handler);
        manager = floatViewManager;
    }

    @Override
    public void onChange(boolean visible) {
        int setting = SettingsEx.getIntForUser(
                manager.context.getContentResolver(),
                "enable_navbar", manager.getNavBarMode(),
                FloatTaskUtils.getCurrentUser());
        // The incoming parameter is ignored and reused as the result.
        visible = true;
        if (setting != 0) {
            setting = 1;
        } else {
            setting = 0;
        }
        manager.navBarVisibleSetting = (manager.navBarShown && setting != 0);
        if ((FloatViewManager.FRONT_FP_NAVI_ENABLED) && (setting == 0)) {
            visible = false;
        }
        manager.setNavigationBarVisible(visible);
        if (manager.isGuideVisible()) {
            manager.getGuideView().updateHideNavBar(manager.navBarVisibleSetting, manager.navBarVisible);
        }
    }
}
