package com.huawei.android.FloatTasks.receiver;

import android.os.Handler;
import android.os.Message;

import com.huawei.android.FloatTasks.gesture.GestureManager;

/**
 * Handler that forwards keyguard lock updates to the gesture manager.
 */
class FloatViewHandler extends Handler {
    /**
     * Must equal FloatViewReceiver's MSG_UPDATE_KEYGUARD_LOCKED, which sends this message; other
     * values are ignored.
     */
    private static final int MSG_UPDATE_KEYGUARD_LOCKED = 1000;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_KEYGUARD_LOCKED:
                // Send an updating request when screen is on or lock status has been changed.
                GestureManager.getInstance().updateKeyguardLocked();
                break;
            default:
                break;
        }
    }
}
