/*
 * Handler that, on any message regardless of its what value, passes the service's current
 * configuration to FloatViewManager. It does so only while mServiceRunning is set, so messages
 * left after onDestroy do nothing.
 */
package com.huawei.android.FloatTasks;

import android.os.Handler;
import android.os.Message;

import com.huawei.android.FloatTasks.views.FloatViewManager;

class ConfigChangeHandler extends Handler {
    final FloatTasksService service;

    ConfigChangeHandler(FloatTasksService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.service.mServiceRunning) {
            FloatViewManager.getInstance().onConfigurationChanged(this.service.getResources().getConfiguration());
        }
    }
}
