/*
 * Reads the hardware-acceleration-disabled property once at class load, defaulting to true when
 * unset.
 */
package com.huawei.android.FloatTasks.eink;

import com.huawei.android.os.SystemPropertiesEx;

public class FloatTaskConfig {
    public static final boolean hardwareAccDisabled = SystemPropertiesEx.getBoolean("ro.floattask.hardware_acc_disable", true);
}
