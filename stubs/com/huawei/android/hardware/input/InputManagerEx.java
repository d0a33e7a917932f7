// A stand-in for the phone's system extension: injects an input event through
// android.hardware.input.InputManager.
package com.huawei.android.hardware.input;

import android.hardware.input.InputManager;
import android.view.InputEvent;

public class InputManagerEx {
    public static boolean injectInputEvent(InputManager manager, InputEvent event, int mode) {
        return manager.injectInputEvent(event, mode);
    }
}
