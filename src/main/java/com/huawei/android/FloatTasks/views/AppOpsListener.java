package com.huawei.android.FloatTasks.views;

import android.app.AppOpsManager;

class AppOpsListener implements AppOpsManager.OnOpChangedListener
{
    final FloatViewManager manager;

    AppOpsListener(FloatViewManager paramFloatViewManager)
    {
        manager = paramFloatViewManager;
    }

    @Override
    public void onOpChanged(String paramString1, String paramString2)
    {
        // The op and package arguments are ignored; any op change triggers the task.
        FloatViewManager.postLayoutUpdate(manager, true);
    }
}
