// A stand-in for the phone's system extension: the phone's named haptic effects. The host has
// none, so no effect is supported and the caller uses android.os.Vibrator; a named effect, if
// asked for, is played as the platform's predefined click on the default vibrator.
package com.huawei.android.os;

import android.app.ActivityThread;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibratorEx {
    public boolean isSupportHwVibrator(String type) {
        return false;
    }

    public void setHwVibrator(String type) {
        Vibrator vibrator = ActivityThread.currentApplication().getSystemService(Vibrator.class);
        if (vibrator != null) {
            vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK));
        }
    }
}
