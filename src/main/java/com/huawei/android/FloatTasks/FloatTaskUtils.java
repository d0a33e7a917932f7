/*
 * Static helpers that query system state for other classes: device policy, the current user,
 * window metrics, the foreground task, the lock screen and the device type. They use framework
 * services, system properties and reflection. The float-dock property is read once when the class
 * loads. The current user id is fetched on first use and kept in a static field; neither value is
 * refreshed afterwards.
 */
package com.huawei.android.FloatTasks;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import androidx.core.app.ReflectionHelper;

import com.huawei.android.FloatTasks.eink.FoldScreenUtils;
import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.os.SystemPropertiesEx;

import java.lang.reflect.Method;
import java.util.List;

/**
 * FloatTaskUtils, class handling utils function used by several class
 *
 */
public class FloatTaskUtils {
    public static final int MODE_NONE = 0;

    /**
     * Defaults to true when the property is unset.
     */
    private static final boolean FLOAT_DOCK_NEW = SystemPropertiesEx.getBoolean("ro.config.float_dock_new", true);

    /**
     * -1 means the user id has not been fetched yet.
     */
    private static int currentUser = -1;

    /**
     * A single shared instance is handed to every caller.
     */
    private static Runnable gcRunnable = new GcRunner();

    /**
     * Loads the device-policy class by name and creates it with its no-argument constructor. It
     * then calls getPolicy with a null component and "disable_float_task", and reads the boolean
     * "value" from the returned Bundle. It returns false when the class is absent, when the result
     * is not a Bundle, or when "value" is missing.
     */
    public static boolean isFloatTaskDisabled() {
        Bundle policy = null;
        final Class<?> hwDevicePolicyManager = ReflectionHelper.findClass("huawei.android.app.admin.HwDevicePolicyManagerEx");
        final Method getPolicy = ReflectionHelper.getMethod(hwDevicePolicyManager, "getPolicy", ComponentName.class, String.class);
        if (hwDevicePolicyManager != null) {
            Object obj = null;
            try {
                obj = hwDevicePolicyManager.newInstance();
            } catch (IllegalAccessException | InstantiationException ignore) {
                FloatTaskLog.error("ReflectionUtils", "IllegalAccessException | InstantiationException");
            }
            final Object result = ReflectionHelper.invoke(getPolicy, obj, null, "disable_float_task");
            if (result instanceof Bundle) {
                policy = (Bundle) result;
            } else {
                return false;
            }
        }
        // policy can only be null here when the policy class was not found, which gives false.
        return policy != null && policy.getBoolean("value", false);
    }

    /**
     * Only the first call asks ActivityManagerEx; later calls return the cached id even if the
     * foreground user has changed.
     */
    public static int getCurrentUser() {
        if (currentUser == -1) {
            currentUser = ActivityManagerEx.getCurrentUser();
        }
        return currentUser;
    }

    public static Runnable getGcRunnable() {
        return gcRunnable;
    }

    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        final Context context = FloatTaskApp.getLocalizedContext();
        // getIdentifier returns 0 when the framework has no such dimen, and the height then stays
        // 0.
        final int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        FloatTaskLog.info("FloatTasksUtils", "getStatusBarHeight: " + statusBarHeight);
        return statusBarHeight;
    }

    /**
     * Returns the class name of the top activity of the front running task. It returns "" when the
     * context or the service is null, when no task is returned, or when a SecurityException is
     * thrown.
     */
    public static String getTopActivityName(Context context) {
        if (context == null) {
            FloatTaskLog.error("FloatTasksUtils", "getTopActivity,context == null");
            return "";
        }
        String cmpNameTemp = "";
        try {
            final ActivityManager am = context.getSystemService(ActivityManager.class);
            // Asking for at most one task gives only the frontmost one.
            final List<ActivityManager.RunningTaskInfo> runningTasks = am != null ? am.getRunningTasks(1) : null;
            if (runningTasks != null && runningTasks.size() > 0) {
                cmpNameTemp = runningTasks.get(0).topActivity.getClassName();
            }
        } catch (SecurityException e) {
            FloatTaskLog.error("FloatTasksUtils", "isTopActivity, SecurityException");
        }
        return cmpNameTemp;
    }

    public static boolean isKeyguardLocked(Context context) {
        if (context == null) {
            FloatTaskLog.error("FloatTasksUtils", "isKeyguardLocked,context == null");
            return false;
        }
        final KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
        // A missing KeyguardManager is treated as unlocked.
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    public static boolean isTablet() {
        // The property must equal "tablet" exactly. For example, "tablet" gives true and "default"
        // gives false unless the fold check already returned true.
        return FoldScreenUtils.isFoldDeviceSpecial()
                || "tablet".equals(SystemPropertiesEx.get("ro.build.characteristics", ""));
    }

    public static boolean isFloatDockNew() {
        return FLOAT_DOCK_NEW;
    }
}
