/*
 * Stand-in for the phone's ink-screen extension, the system call that redraws the whole e-ink
 * panel to clear the residual shadows of earlier images. The panel is a device that this host does
 * not have: here each call is logged under the tag HwInkScreenEx.
 */
package com.huawei.android.view;

import android.util.Log;

public class HwInkScreenEx {
    private static final String TAG = "HwInkScreenEx";

    private HwInkScreenEx() {
    }

    public static void clearResidualShadows() {
        Log.i(TAG, "clearResidualShadows");
    }
}
