/*
 * A ContentObserver that forwards every change to the observed setting to
 * TalkBackController.notifyListeners for the controller it was built with. It runs on the supplied
 * Handler's thread.
 */
package com.huawei.android.FloatTasks;

import android.database.ContentObserver;
import android.os.Handler;

class TalkBackObserver extends ContentObserver {
    final TalkBackController controller;

    TalkBackObserver(TalkBackController controller, Handler handler) {
        super(handler);
        this.controller = controller;
    }

    @Override
    public void onChange(boolean selfChange) {
        FloatTaskLog.info("TalkBackController", "mTalkBackSetContentObserver onChange");
        TalkBackController.notifyListeners(controller);
    }
}
