/*
 * Screen geometry helpers backed by the application-wide context: portrait padding from the
 * display's safe insets, orientation checks, a decision on whether the navigation bar stays at the
 * bottom, and the physical display size. The safe insets are read once when the class loads and
 * shared by every caller.
 */
package com.huawei.android.FloatTasks.eink;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.huawei.android.FloatTasks.FloatTaskApp;
import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.view.ExtDisplaySizeUtilEx;

public class DisplayUtils {
    private static final String tag = DisplayUtils.class.getSimpleName();
    /**
     * Read once at class load; may be null, in which case applySafeInsets does nothing.
     */
    public static final Rect safeInsets = ExtDisplaySizeUtilEx.getDisplaySafeInsets();

    private DisplayUtils() {
    }

    public static void applySafeInsets(View v) {
        // Applies only in portrait, adding the left and right insets to the existing padding.
        // Each call adds them again on top of the current padding.
        if (v != null && safeInsets != null
                && v.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            v.setPadding(v.getPaddingLeft() + safeInsets.left, v.getPaddingTop(), v.getPaddingRight() + safeInsets.right, v.getPaddingBottom());
        }
    }

    public static boolean isLandscape() {
        // Square or undefined orientations count as not landscape.
        return FloatTaskApp.getInstance().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isNavBarAlwaysBottom() {
        int defaultOrientation = SystemPropertiesEx.getInt("ro.panel.hw_orientation", 0);
        FloatTaskLog.info(tag, "isNavBarAlwaysBottom defaultOrientation: " + defaultOrientation);
        Context context = FloatTaskApp.getLocalizedContext();
        boolean isRotateDevice = true;
        // Only a panel orientation property of 90 or 270 marks a rotated device; any other value,
        // including the default 0, leaves it false.
        if (defaultOrientation != 90) {
            if (defaultOrientation == 270) {
                isRotateDevice = true;
            } else {
                isRotateDevice = false;
            }
        }
        boolean isGesture = Settings.Secure.getInt(context.getContentResolver(), "secure_gesture_navigation", 0) == 1;
        boolean isGestureEnable;
        try {
            // Unlike the gesture setting, this read has no default, so a missing setting throws
            // and is treated as off.
            isGestureEnable = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), "display_indicator") == 1;
        } catch (Settings.SettingNotFoundException e) {
            FloatTaskLog.error("FloatTasksUtils", "getGestureNavTip failed");
            isGestureEnable = false;
        }
        // True if any one holds: rotated panel, the special fold case from FoldScreenUtils, or
        // both gesture settings equal to 1; for example property 0, not special, gesture 1 and
        // indicator 0 gives false.
        if (isRotateDevice || FoldScreenUtils.isFoldDeviceSpecial() || (isGesture && isGestureEnable)) {
            return true;
        }
        return false;
    }

    public static Point getRealScreenSize() {
        Context context = FloatTaskApp.getLocalizedContext();
        Point point = new Point(0, 0);
        if (context == null) {
            return point;
        }
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics cover the whole display without subtracting system decorations; a null
        // context earlier returns (0, 0) instead.
        context.getSystemService(WindowManager.class).getDefaultDisplay().getRealMetrics(dm);
        point.set(dm.widthPixels, dm.heightPixels);
        return point;
    }
}
