/*
 * Content provider that lets other apps switch the floating-task service on or off and ask whether
 * it runs, through call() rather than the table methods. The on/off state is stored in the
 * float_task_state preferences, and each change is broadcast on the state_change action that the
 * boot receiver also sends. The stored value decides start-up after boot, while "get" reports the
 * live running state of FloatTasksService.
 */
package com.huawei.android.FloatTasksContentProvider;

import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.android.FloatTasks.FloatTasksService;
import com.huawei.android.FloatTasks.FloatTaskLog;

import java.util.Iterator;
import java.util.List;

public class MyContentProvider extends ContentProvider {
   public static final Uri mUri = Uri.parse("content://" +
            "com.huawei.android.FloatTasksContentProvider");

    @Override
    public boolean onCreate() {
        // A stored -1 means nothing was ever saved, so the state is seeded to 0; this also sends a
        // state_change broadcast while the provider is created.
        if (getFloatState() < 0) {
            setFloatState(0);
        }
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle ret = null;
        FloatTaskLog.info("MyContentProvider", "call");

        if (method == null || "".equals(method)) {
            FloatTaskLog.info("MyContentProvider", "no method");
            return ret;
        } else {
            Bundle bundle = new Bundle();
            if (method.equals("set")) {
                if (arg != null && arg.equals("0")) {
                    FloatTaskLog.info("MyContentProvider", "set 0");
                    setFloatState(0);
                    bundle.putInt("float_task_state", 0);
                    getContext().stopService(new Intent(getContext(),
                            FloatTasksService.class));
                } else if (arg != null && arg.equals("1")) {
                    FloatTaskLog.info("MyContentProvider", "set 1");
                    setFloatState(1);
                    bundle.putInt("float_task_state", 1);
                    getContext().startService(new Intent(getContext(),
                            FloatTasksService.class));
                } else {
                    FloatTaskLog.info("MyContentProvider", "set other");
                    return ret;
                }
            } else if (method.equals("get")) {
                // "get" reads from ActivityManager whether the service is running, not the stored
                // preference, so the two can differ.
                if (isServiceRunning(getContext(),
                        "com.huawei.android.FloatTasks.FloatTasksService")) {
                    FloatTaskLog.info("MyContentProvider", "get 1");
                    bundle.putInt("float_task_state", 1);
                } else {
                    FloatTaskLog.info("MyContentProvider", "get 0");
                    bundle.putInt("float_task_state", 0);
                }
            } else {
                FloatTaskLog.info("MyContentProvider", "other method");
                return ret;
            }
            ret = bundle;
        }
        return ret;
    }

    /**
     * Returns false when className or context is null, when the activity manager is missing, or
     * when no matching service is found.
     */
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        if (className == null || context == null) {
            return isRunning;
        }
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return isRunning;
        }
        List<? extends Object> serviceList = activityManager
            .getRunningServices(Integer.MAX_VALUE);

        if (serviceList == null) {
            return isRunning;
        }
        Iterator<?> it = serviceList.iterator();
        // only the first entry with a matching class name is checked
        while (it.hasNext()) {
            ActivityManager.RunningServiceInfo runningServiceInfo = (ActivityManager.RunningServiceInfo) it
                .next();
            if (className.equals(runningServiceInfo.service.getClassName())) {
                // A match counts as running only if it was started or has a non-zero client label;
                // a matching entry with neither yields false.
                if (runningServiceInfo.started || (runningServiceInfo.clientLabel != 0)) {
                    isRunning = true;
                }
                break;
            }
        }
        return isRunning;
    }

    /**
     * Saves the state with commit(), which writes before returning, so a receiver that reads the
     * preference after the broadcast sees the new value. Always returns true, whatever commit()
     * reports.
     */
    public boolean setFloatState(int state) {
        SharedPreferences sp = getContext().getSharedPreferences(
                "float_task_state", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("state", state);
        editor.commit();
        Intent intent = new Intent(
                "com.huawei.android.FloatTasks.state_change");
        intent.putExtra("float_task_state", state);
        getContext().sendBroadcast(intent);
        return true;
    }

    public int getFloatState() {
        SharedPreferences sp = getContext().getSharedPreferences(
                "float_task_state", Context.MODE_PRIVATE);
        return sp.getInt("state", -1);
    }

    /**
     * Table access is not supported: query, insert and getType return null and update and delete
     * return 0. All work goes through call().
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
