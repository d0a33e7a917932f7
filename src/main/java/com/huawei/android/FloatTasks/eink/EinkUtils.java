/*
 * E-ink helpers: a support flag read once from a system property, writing and reading the screen
 * refresh mode through a per-user secure setting, locating customised config files, and building
 * themed toasts. Every failure path returns a neutral value or logs rather than throwing.
 */
package com.huawei.android.FloatTasks.eink;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.cust.HwCfgFilePolicy;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Optional;

public class EinkUtils {
    public static final int defaultMode = 0;
    private static final boolean einkSupported;
    private static final String tag = "d";

    static {
        boolean supported = true;
        // Any value above 0 marks e-ink support; an unset property reads as 0 and gives false.
        if (SystemPropertiesEx.getInt("hw_sc.eink.support.mode", 0) <= 0) {
            supported = false;
        }
        einkSupported = supported;
    }

    public static void setRefreshMode(Context context, int refreshMode) {
        // The setting is stored only when context is non-null, but the driver call below runs
        // either way.
        Optional.ofNullable(context).ifPresent(new RefreshModeConsumer(refreshMode));
        FloatTaskLog.info(tag, "mode:" + refreshMode);
        try {
            // Invokes the static method reflectively, hence the null receiver; reflection failures
            // are logged and leave the stored setting as written.
            Class.forName("android.eink.EPDCDevice").getDeclaredMethod("setRefreshStrategy", Integer.TYPE).invoke(null, Integer.valueOf(refreshMode));
            FloatTaskLog.info(tag, "refresh mode switch invoked success");
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            FloatTaskLog.error(tag, "refresh mode switch exception:" + e);
        }
    }

    public static int getRefreshMode(Context context) {
        // A null context yields 1, the same fallback RefreshModeGetter uses when the setting is
        // unset.
        return ((Integer) Optional.ofNullable(context).map(new RefreshModeGetter(context)).orElse(1)).intValue();
    }

    public static String getConfigPath(String relative) {
        if (TextUtils.isEmpty(relative)) {
            return "";
        }
        // Lookups are scoped under the HwFloatTasksEinkRes directory; an empty string signals
        // every failure, so callers check for emptiness rather than null.
        File file = HwCfgFilePolicy.getCfgFile("HwFloatTasksEinkRes/" + relative, 0);
        if (file == null) {
            FloatTaskLog.error(tag, "cfg file is null, so return empty");
            return "";
        }
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            FloatTaskLog.error(tag, "cfg file is exception, so return empty");
            return "";
        }
    }

    public static boolean isEinkSupported() {
        return einkSupported;
    }

    public static Toast makeToast(Context context, int textResId, int duration) {
        if (context == null) {
            return null;
        }
        Toast result = null;
        try {
            // Returns null both for a null context and when toast creation throws, so callers must
            // null-check before calling show().
            result = Toast.makeText(new ContextThemeWrapper(context, 33947656), textResId, duration);
        } catch (UnsupportedOperationException e) {
            FloatTaskLog.error(tag, "UnsupportedOperationException");
        }
        return result;
    }
}
