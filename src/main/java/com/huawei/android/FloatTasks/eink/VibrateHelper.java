/*
 * Plays a short haptic through the vendor long-press effect when the device supports it, otherwise
 * through a 35 ms platform vibration; the choice is made once per instance.
 */
package com.huawei.android.FloatTasks.eink;

import android.os.Vibrator;

import com.huawei.android.FloatTasks.FloatTaskApp;
import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.os.VibratorEx;

public class VibrateHelper {
    private static final String tag = "h";
    private VibratorEx hwVibrator = new VibratorEx();
    /**
     * Field initialisers run before the constructor body, so this flag is already set when the
     * constructor tests it.
     */
    private boolean useHwVibrator = this.hwVibrator.isSupportHwVibrator("haptic.common.long_press");
    private Vibrator vibrator;

    public VibrateHelper() {
        FloatTaskLog.info(tag, "using hw vibrator " + this.useHwVibrator);
        if (!this.useHwVibrator) {
            this.hwVibrator = null;
            this.vibrator = FloatTaskApp.getLocalizedContext().getSystemService(Vibrator.class);
        }
    }

    public void stopVibrate() {
        // Only the platform vibrator is cancelled; the vendor effect is not stopped here.
        if (!this.useHwVibrator && this.vibrator != null) {
            this.vibrator.cancel();
        }
    }

    public void startVibrate() {
        if (this.useHwVibrator) {
            this.hwVibrator.setHwVibrator("haptic.common.long_press");
            return;
        }
        if (this.vibrator != null) {
            this.vibrator.vibrate(35);
        } else {
            FloatTaskLog.info(tag, "startVibrate other");
        }
    }
}
