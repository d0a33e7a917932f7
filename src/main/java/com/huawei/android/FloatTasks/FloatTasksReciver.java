/*
 * Boot receiver that reads the saved float-task state, broadcasts it on the state_change action,
 * then either starts FloatTasksService or ends its own process.
 */
package com.huawei.android.FloatTasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class FloatTasksReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            FloatTaskLog.info("FloatTasksReciver", "Start Mode : Boot Completed Mode");
            SharedPreferences sp = context.getSharedPreferences("float_task_state",
                    Context.MODE_PRIVATE);
            // -1 is returned when no state was ever saved.
            int stateStatus = sp.getInt("state", -1);
            Intent stateIntent = new Intent();
            stateIntent.setAction("com.huawei.android.FloatTasks.state_change");
            stateIntent.putExtra("float_task_state", stateStatus);
            context.sendBroadcast(stateIntent);
            // Only a saved 1 starts the service; 0, -1 or any other value kills this app's
            // process, since nothing needs to stay running.
            if (stateStatus == 1) {
                context.startService(new Intent(context, FloatTasksService.class));
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }
}
