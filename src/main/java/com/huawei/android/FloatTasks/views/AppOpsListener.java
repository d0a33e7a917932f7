package com.huawei.android.FloatTasks.views;

import android.app.AppOpsManager;

class AppOpsListener implements AppOpsManager.OnOpChangedListener
{
    final FloatViewManager manager;

    AppOpsListener(FloatViewManager floatViewManager)
    {
        manager = floatViewManager;
    }

    @Override
    public void onOpChanged(String op, String packageName)
    {
        // The op and package arguments are ignored; any op change triggers the check.
        FloatViewManager.checkOverlayPermission(manager, true);
    }
}
