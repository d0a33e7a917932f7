/*
 * Parses the fold-screen size table from a system property once at class load and answers
 * fold-related questions from it; a null table means the device is not treated as foldable.
 * getFoldScreenSize picks width and height entries from the table according to the live fold
 * display mode and swaps them in landscape. A separately cached display mode, seeded at load from
 * ReflectionHelper, is read and written under the class lock.
 */
package com.huawei.android.FloatTasks.eink;

import android.graphics.Point;

import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.os.BuildEx;
import com.huawei.android.os.SystemPropertiesEx;

public class FoldScreenUtils {
    /**
     * Holds nine slots; entries beyond the parsed property values stay 0.
     */
    private static int[] foldScreenSizes = null;
    private static int displayMode = androidx.core.app.ReflectionHelper.getFoldDisplayMode();

    static {
        if (BuildEx.VERSION.EMUI_SDK_INT >= 19) {
            try {
                String foldScreenSizeProp = SystemPropertiesEx.get("ro.config.hw_fold_disp");
                if (foldScreenSizeProp != null) {
                    FloatTaskLog.info("FoldDeviceUtil", "readFoldScreenSize sFoldScreenSizes = " + foldScreenSizeProp);
                    String[] foldDispSettings = foldScreenSizeProp.split(",");
                    // Fewer than six comma-separated values leave the table null; a non-numeric
                    // value resets it to null via the catch.
                    if (foldDispSettings.length >= 6) {
                        foldScreenSizes = new int[9];
                        for (int i = 0; i < foldDispSettings.length; i++) {
                            foldScreenSizes[i] = Integer.parseInt(foldDispSettings[i]);
                        }
                    }
                }
            } catch (NumberFormatException e) {
                FloatTaskLog.error("FoldDeviceUtil", "parse screen size error");
                foldScreenSizes = null;
            }
        }
    }

    public static Point getFoldScreenSize() {
        Point size = new Point(0, 0);
        boolean isFoldDevice = isFoldDevice();
        boolean isFoldableDevice = isFoldDevice && foldScreenSizes[1] == 0 && foldScreenSizes[3] == 0 && foldScreenSizes.length == 8;
        if (isFoldableDevice) {
            return size;
        }
        // The special layout ignores the live display mode and always uses entries 4 and 5.
        if (isSpecialFoldScreen()) {
            size.set(foldScreenSizes[4], foldScreenSizes[5]);
            if (DisplayUtils.isLandscape() && size.y > size.x) {
                size.set(size.y, size.x);
            }
            return size;
        }
        int foldScreenDisplayMode = HwFoldScreenManagerEx.getDisplayMode();
        FloatTaskLog.info("FoldDeviceUtil", "getFoldScreenSizeTah: display mode = " + foldScreenDisplayMode);
        // Mode 1 uses entries 4 and 5, mode 2 uses 2 and 5, mode 3 uses 0 and 5; any other mode
        // leaves (0, 0).
        if (foldScreenDisplayMode != 1) {
            if (foldScreenDisplayMode != 2) {
                if (foldScreenDisplayMode == 3) {
                    size.set(foldScreenSizes[0], foldScreenSizes[5]);
                }
            } else {
                size.set(foldScreenSizes[2], foldScreenSizes[5]);
            }
        } else {
            size.set(foldScreenSizes[4], foldScreenSizes[5]);
        }
        // Ensures width is the larger side in landscape: entries 1000 and 2000 become (2000,
        // 1000).
        if (DisplayUtils.isLandscape()) {
            if (size.y > size.x) {
                size.set(size.y, size.x);
            }
        }
        return size;
    }

    public static synchronized int getDisplayMode() {
        synchronized (FoldScreenUtils.class) {
            return displayMode;
        }
    }

    public static boolean isFoldDevice() {
        return foldScreenSizes != null;
    }

    /**
     * True only for a fold device without the special layout, and only when
     * androidx.core.app.ReflectionHelper.getFoldDisplayMode() returns 1.
     */
    public static boolean isFoldDeviceSpecial() {
        if (!isFoldDevice()) {
            return false;
        }
        if (isSpecialFoldScreen()) {
            return false;
        }
        // Reads the mode fresh from ReflectionHelper rather than the cached displayMode field.
        if (androidx.core.app.ReflectionHelper.getFoldDisplayMode() == 1) {
            return true;
        }
        return false;
    }

    public static boolean isSpecialFoldScreen() {
        boolean isSpecial = true;
        // True only when the table exists, entry 1 is 0 and entry 8 is 1; entry 8 is filled only
        // when the property lists nine values.
        if (!(isFoldDevice() && foldScreenSizes[1] == 0) || !isFoldDevice() || foldScreenSizes.length != 9 || foldScreenSizes[8] != 1) {
            isSpecial = false;
        }
        return isSpecial;
    }

    public static synchronized void setDisplayMode(int mode) {
        synchronized (FoldScreenUtils.class) {
            displayMode = mode;
        }
    }
}
