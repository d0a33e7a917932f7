// A stand-in for the phone's system extension: the level of the phone's system extensions,
// read once from the system property ro.build.hw_emui_api_level (0 when the host has none).
package com.huawei.android.os;

import android.os.SystemProperties;

public class BuildEx {
    public static class VERSION {
        // Not final, so a test can stand for another host level after the class has loaded.
        public static int EMUI_SDK_INT = SystemProperties.getInt("ro.build.hw_emui_api_level", 0);
    }
}
