// A stand-in for the phone's system extension: the fold screen manager. The host has no fold
// screen manager: a device counts as foldable when it names its fold display sizes in the system
// property ro.config.hw_fold_disp, its display mode is the secure setting hw_fold_display_mode
// (0, unknown, on other devices), and display mode listeners are kept in a list.
package com.huawei.android.fsm;

import android.app.ActivityThread;
import android.app.Application;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class HwFoldScreenManagerEx {
    private static final List<FoldDisplayModeListener> LISTENERS = new ArrayList<>();

    public interface FoldDisplayModeListener {
        void onScreenDisplayModeChange(int displayMode);
    }

    public static boolean isFoldable() {
        return !TextUtils.isEmpty(SystemProperties.get("ro.config.hw_fold_disp"));
    }

    public static int getDisplayMode() {
        Application app = ActivityThread.currentApplication();
        if (!isFoldable() || app == null) {
            return 0;
        }
        return Settings.Secure.getInt(app.getContentResolver(), "hw_fold_display_mode", 0);
    }

    public static synchronized void registerFoldDisplayMode(FoldDisplayModeListener listener) {
        LISTENERS.add(listener);
    }

    public static synchronized void unregisterFoldDisplayMode(FoldDisplayModeListener listener) {
        LISTENERS.remove(listener);
    }
}
