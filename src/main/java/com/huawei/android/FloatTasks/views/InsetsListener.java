/*
 * Handles window insets for the float view. When the insets carry a display cutout and floatView
 * exists, it sets hasExtraInset, removes cutoutTestView at once and drops the reference, and takes
 * the safe inset for the current rotation as extraInset. It then recalculates the usable size and
 * moves the view to positions[0] and positions[1]. Any other case resets extraInset to 0. The
 * insets are always returned unchanged.
 */
package com.huawei.android.FloatTasks.views;

import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;

import com.huawei.android.FloatTasks.FloatTaskLog;

import java.util.Locale;

class InsetsListener implements View.OnApplyWindowInsetsListener {
    final FloatViewManager manager;

    InsetsListener(FloatViewManager floatViewManager) {
        manager = floatViewManager;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // A null argument is logged and returned as is, with no state changed.
        if (insets == null) {
            FloatTaskLog.error("FloatViewManager", "onApplyWindowInsetsListener,windowInsets == null");
            return insets;
        }

        DisplayCutout cutout = insets.getDisplayCutout();
        FloatTaskLog.info("FloatViewManager", "onApplyWindowInsets, cutout: " + cutout);

        if ((cutout != null) && (manager.floatView != null)) {
            manager.hasExtraInset = true;
            FloatViewManager.removeViewImmediately(manager, manager.cutoutTestView);
            manager.cutoutTestView = null;
            FloatTaskLog.info(
                "FloatViewManager", String.format(
                Locale.ROOT, "SafeInsetTop %d, SafeInsetBottom %d, SafeInsetLeft %d, SafeInsetRight %d",
                cutout.getSafeInsetTop(), cutout.getSafeInsetBottom(),
                cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
            // ROTATION_0 takes the top inset, ROTATION_90 the left and ROTATION_270 the right. Any
            // other rotation leaves extraInset unchanged.
            if (manager.rotation == Surface.ROTATION_0) {
                manager.extraInset = cutout.getSafeInsetTop();
            } else if (manager.rotation == Surface.ROTATION_90) {
                manager.extraInset = cutout.getSafeInsetLeft();
            } else if (manager.rotation == Surface.ROTATION_270) {
                manager.extraInset = cutout.getSafeInsetRight();
            } else{
                FloatTaskLog.info("FloatViewManager", "onApplyWindowInsets, and others");
            }
            // Runs after extraInset is set and before moveToPosition.
            manager.recalculateEnableSize();
            FloatViewManager.moveToPosition(manager, manager.positions[0], manager.positions[1]);
        } else {
            // Also reached when a cutout exists but floatView is null; hasExtraInset keeps its
            // value.
            manager.extraInset = 0;
        }
        return insets;
    }
}
