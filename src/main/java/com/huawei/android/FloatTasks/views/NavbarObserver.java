package com.huawei.android.FloatTasks.views;

import android.database.ContentObserver;
import android.os.Handler;

import com.huawei.android.FloatTasks.FloatTaskUtils;
import com.huawei.android.provider.SettingsEx;

class NavbarObserver extends ContentObserver {
    final FloatViewManager manager;

    NavbarObserver(FloatViewManager paramFloatViewManager, Handler paramHandler) {
        super(paramHandler);
        manager = paramFloatViewManager;
    }

    @Override
    public void onChange(boolean paramBoolean) {
        // The current user's setting, with getNavBarMode() as the default.
        int i = SettingsEx.getIntForUser(
                manager.context.getContentResolver(),
                "enable_navbar", manager.getNavBarMode(),
                FloatTaskUtils.getCurrentUser());
        // The incoming argument is ignored and overwritten.
        paramBoolean = true;
        if (i != 0) {
            i = 1;
        } else {
            i = 0;
        }
        // Shown only if the device has a navigation bar and the setting is on.
        manager.navBarVisibleSetting = (manager.navBarShown && i != 0);
        // Reported as hidden only when front fingerprint navigation is enabled and the setting is
        // off.
        if ((FloatViewManager.FRONT_FP_NAVI_ENABLED) && (i == 0)) {
            paramBoolean = false;
        }
        manager.setNavigationBarVisible(paramBoolean);
        if (manager.isGuideVisible()) {
            manager.getGuideView().updateHideNavBar(manager.navBarVisibleSetting, manager.navBarVisible);
        }
    }
}
