/*
 * Static helpers that wrap intent-extra reads, activity starts and activity finishes so that
 * failures are logged instead of thrown to the caller.
 */
package com.huawei.android.FloatTasks.eink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.secure.android.common.intent.SafeIntent;

public class ActivityUtils {
    private ActivityUtils() {
    }

    /**
     * Reads through a SafeIntent wrapper, falling back to defaultValue when the extra is absent.
     */
    public static int getSafeIntExtra(Intent intent, String name, int defaultValue) {
        return new SafeIntent(intent).getIntExtra(name, defaultValue);
    }

    public static boolean getSafeBooleanExtra(Intent intent, String name, boolean defaultValue) {
        return new SafeIntent(intent).getBooleanExtra(name, defaultValue);
    }

    /**
     * A null context makes this a no-op; any start failure is logged with only the exception class
     * name and swallowed, so callers get no signal that nothing started.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (context != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                FloatTaskLog.error(ActivityUtils.class.getName(), "start activity error" + e.getClass().getName());
            } catch (Exception exception) {
                FloatTaskLog.error(ActivityUtils.class.getName(), "start activity error" + exception.getClass().getName());
            }
        }
    }

    /**
     * A null activity throws NullPointerException, which the catch logs and swallows.
     */
    public static void finishActivity(Activity activity) {
        try {
            activity.finish();
        } catch (Exception exception) {
            FloatTaskLog.error(ActivityUtils.class.getName(), exception.getClass().getName());
        }
    }
}
