// A stand-in for the phone's system extension: the current foreground user, from
// android.app.ActivityManager.
package com.huawei.android.app;

import android.app.ActivityManager;

public class ActivityManagerEx {
    public static int getCurrentUser() {
        return ActivityManager.getCurrentUser();
    }
}
