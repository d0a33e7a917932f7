package com.huawei.android.FloatTasks.settings;

import android.content.res.Configuration;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.FloatTasks.FloatTaskUtils;
import com.huawei.android.FloatTasks.eink.DisplayUtils;

/**
 * Inset listener for cutout and navigationBar.
 */

class CutoutInsetsListener implements View.OnApplyWindowInsetsListener {
    final FloatTaskSettings settings;

    CutoutInsetsListener(FloatTaskSettings settings) {
        this.settings = settings;
    }

    /**
     * Runs on every insets dispatch, including rotation and multi-window changes. It returns the
     * insets unchanged.
     */
    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets windowInsets) {
        if (windowInsets == null) {
            FloatTaskLog.error("FloatTaskSettings", "onApplyWindowInsetsListener,windowInsets == null");
            return windowInsets;
        }
        DisplayCutout cutout = windowInsets.getDisplayCutout();
        // Uses the cutout's right safe inset only in landscape with a cutout present; otherwise 0.
        int cutoutSafeInsetRight = cutout == null
                || settings.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE
                ? 0
                : cutout.getSafeInsetRight();
        // Padding is reset on every dispatch so an old right inset does not remain after rotation.
        settings.contentContainer.setPadding(0, 0, cutoutSafeInsetRight, 0);
        boolean needCutoutInset =
                !DisplayUtils.isLandscape() && !settings.isInMultiWindowMode() && !FloatTaskUtils.isTablet();
        // Safe insets are added only when no right inset was applied and the window is a
        // single-window portrait phone.
        if (cutoutSafeInsetRight == 0 && needCutoutInset) {
            DisplayUtils.applySafeInsets(settings.contentContainer);
        }
        return windowInsets;
    }
}
