// A stand-in for the phone's system extension: status bar panels through
// android.app.StatusBarManager, and the recent-apps toggle as the app-switch key sent to the
// input manager (the key the system answers by toggling the recent apps).
package com.huawei.android.app;

import android.app.StatusBarManager;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.KeyEvent;

public class StatusBarManagerEx {
    public static void collapsePanels(Context context) {
        StatusBarManager statusBarManager = context.getSystemService(StatusBarManager.class);
        if (statusBarManager != null) {
            statusBarManager.collapsePanels();
        }
    }

    public static void toggleRecentApps() throws RemoteException {
        long when = SystemClock.uptimeMillis();
        InputManager inputManager = InputManager.getInstance();
        inputManager.injectInputEvent(new KeyEvent(when, when, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_APP_SWITCH, 0),
                InputManager.INJECT_INPUT_EVENT_MODE_ASYNC);
        inputManager.injectInputEvent(new KeyEvent(when, when, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_APP_SWITCH, 0),
                InputManager.INJECT_INPUT_EVENT_MODE_ASYNC);
    }
}
