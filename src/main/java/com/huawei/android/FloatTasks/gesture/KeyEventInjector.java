/*
 * Simulates a single hardware key press by injecting a down event followed by an up event through
 * the input manager of the stored context.
 */
package com.huawei.android.FloatTasks.gesture;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.huawei.android.hardware.input.InputManagerEx;

public class KeyEventInjector {

    private Context mContext;

    private void injectKeyPress(int keyCode) {
        long when = SystemClock.uptimeMillis();
        // Both events share one uptime timestamp and repeat count 0, forming a zero-length press;
        // down must be injected before up so the receiver sees a complete press.
        KeyEvent keyDown = new KeyEvent(when, when, KeyEvent.ACTION_DOWN, keyCode, 0);
        KeyEvent keyUp = new KeyEvent(when, when, KeyEvent.ACTION_UP, keyCode, 0);
        InputManagerEx.injectInputEvent(mContext.getSystemService(InputManager.class), keyDown, 0);
        InputManagerEx.injectInputEvent(mContext.getSystemService(InputManager.class), keyUp, 0);
    }

    public KeyEventInjector(Context context) {
        this.mContext = context;
    }

    public void pressBack() {
        injectKeyPress(KeyEvent.KEYCODE_BACK);
    }

    public void pressHome() {
        injectKeyPress(KeyEvent.KEYCODE_HOME);
    }
}
