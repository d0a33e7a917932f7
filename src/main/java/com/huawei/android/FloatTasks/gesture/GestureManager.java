/*
 * Lazily created singleton that turns gesture type codes into actions and reports: types 1 and 2
 * inject back and home key presses, types 5 and 6 wake the screensaver and toggle recent apps, and
 * types 1 to 6 each report their own event code before the float view's position is reported. A
 * cached keyguard-locked flag, refreshed by updateKeyguardLocked and cleared by onScreenUnlocked,
 * decides whether types 5 and 6 act.
 */
package com.huawei.android.FloatTasks.gesture;

import android.content.Context;
import android.os.RemoteException;

import com.huawei.android.FloatTasks.FloatTaskApp;
import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.FloatTasks.FloatTaskReporter;
import com.huawei.android.FloatTasks.FloatTaskUtils;
import com.huawei.android.FloatTasks.views.FloatViewManager;
import com.huawei.android.app.StatusBarManagerEx;
import com.huawei.android.service.dreams.DreamServiceEx;

public class GestureManager {
    private static final String TAG = "GestureManager";
    private static GestureManager mInstance;
    private Context mContext = FloatTaskApp.getLocalizedContext();
    private KeyEventInjector mKeyEventInjector = new KeyEventInjector(mContext);
    /**
     * Cached value; isKeyguardLocked returns it without querying the system again.
     */
    private boolean mIsKeyguardLocked = false;

    private GestureManager() {}

    public static synchronized GestureManager getInstance() {
        if (mInstance == null) {
            mInstance = new GestureManager();
        }
        return mInstance;
    }

    public void onScreenUnlocked() {
        // The listener call happens only when the cached flag was already false before this
        // unlock.
        if (!mIsKeyguardLocked) {
            FloatViewManager.getInstance().setSystemUiListener(false);
        }
        mIsKeyguardLocked = false;
    }

    public void updateKeyguardLocked() {
        if (!mIsKeyguardLocked) {
            FloatViewManager.getInstance().setSystemUiListener(false);
        }
        // Refreshed from the system after the listener check, so that check sees the previous
        // state.
        mIsKeyguardLocked = FloatTaskUtils.isKeyguardLocked(mContext);
        FloatTaskLog.info(TAG, "updateKeyguardLocked, " + mIsKeyguardLocked);
    }

    public void doGestureAction(int gestureType) {
        FloatTaskLog.info(TAG, "doGestureAction, gestureType:" + gestureType);
        doAction(gestureType);
        // Reporting follows the action regardless of its outcome; codes run 110 to 115 for types 1
        // to 6, so type 3 reports 112 even though doAction does nothing for it.
        switch(gestureType) {
            case 1:
                 FloatTaskReporter.reportEvent(mContext, 110);
                break;
            case 2:
                FloatTaskReporter.reportEvent(mContext,111);
                break;
            case 3:
                FloatTaskReporter.reportEvent(mContext,112);
                break;
            case 4:
                FloatTaskReporter.reportEvent(mContext,113);
                break;
            case 5:
                FloatTaskReporter.reportEvent(mContext,114);
                break;
            case 6:
                FloatTaskReporter.reportEvent(mContext,115);
                break;
            default:
                break;
        }
        FloatViewManager.getInstance().reportPosition();
    }

    private void doAction(int gestureType) {
        FloatTaskLog.info(TAG, "doAction | gestureType = " + gestureType +
                "   mIsKeyguardLocked = " + mIsKeyguardLocked);

        switch (gestureType) {
            case 1:
                // back
                mKeyEventInjector.pressBack();
                break;
            case 2:
                // home
                mKeyEventInjector.pressHome();
                break;
            case 5:
            case 6:
                // wake from screensaver and show the recent tasks
                if (!mIsKeyguardLocked && !FloatViewManager.getInstance().isSuperPowerModeOn()) {
                    FloatTaskLog.info("FloatTasksUtils", "awakenDreams");
                    try {
                        DreamServiceEx.awaken();
                    } catch (RemoteException e) {
                        FloatTaskLog.error("FloatTasksUtils", "awakenDreams, exception");
                    }
                    FloatTaskLog.info("Operation", "toggleRecentApps");
                    // Caught separately from the awaken call, so recents are still toggled when
                    // awakening fails.
                    try {
                        StatusBarManagerEx.toggleRecentApps();
                    } catch (RemoteException e) {
                        FloatTaskLog.error("Operation", "remote remote exception.");
                    }
                }
                break;
            default:
                break;
        }
    }

    public boolean isKeyguardLocked() {
        return mIsKeyguardLocked;
    }
}
