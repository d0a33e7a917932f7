// A stand-in for the phone's system extension: the safe insets of the default display, from its
// cutout (android.view.DisplayCutout); null when the display has no cutout.
package com.huawei.android.view;

import android.app.ActivityThread;
import android.app.Application;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.DisplayCutout;

public class ExtDisplaySizeUtilEx {
    public static Rect getDisplaySafeInsets() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return null;
        }
        Display display = app.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        DisplayCutout cutout = display == null ? null : display.getCutout();
        if (cutout == null) {
            return null;
        }
        return new Rect(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(),
                cutout.getSafeInsetBottom());
    }
}
