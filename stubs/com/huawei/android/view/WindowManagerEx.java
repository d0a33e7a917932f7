// A stand-in for the phone's system extension: extra window attributes. The side mode (drawing
// into the curved display edges) has no counterpart in the host's WindowManager.LayoutParams, so
// it is kept here beside the attributes it belongs to.
package com.huawei.android.view;

import android.view.WindowManager;

public class WindowManagerEx {
    public static class LayoutParamsEx {
        private final WindowManager.LayoutParams attrs;
        private int displaySideMode;

        public LayoutParamsEx(WindowManager.LayoutParams attrs) {
            this.attrs = attrs;
        }

        public void setDisplaySideMode(int mode) {
            displaySideMode = mode;
        }
    }
}
