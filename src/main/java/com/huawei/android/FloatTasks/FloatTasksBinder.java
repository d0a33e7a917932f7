/*
 * A Binder that takes transaction codes from another process and forwards them to the
 * FloatViewManager singleton, to hide or show the floating view or to post the status bar's
 * visibility. Codes 2 to 5 are handled and report success. Any other code goes to the default
 * Binder handling, and the constructor argument is not kept.
 */
package com.huawei.android.FloatTasks;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.android.FloatTasks.views.FloatViewManager;

class FloatTasksBinder extends Binder {
    FloatTasksBinder(ConfigChangeHandler configChangeHandler) {
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 2:
                // Only the hide path also calls setSystemUiListener(true); the show path leaves
                // that listener setting unchanged.
                FloatViewManager.getInstance().postViewVisibleFlag(false, 1);
                FloatTaskLog.info("FloatTasksService", "mBinder CODE_FLOAT_HIDE");
                FloatViewManager.getInstance().setSystemUiListener(true);
                return true;
            case 3:
                FloatViewManager.getInstance().postViewVisibleFlag(true, 1);
                FloatTaskLog.info("FloatTasksService", "mBinder CODE_FLOAT_SHOW");
                return true;
            case 4:
                FloatViewManager.getInstance().setStatusBarVisiblePost(false);
                FloatTaskLog.info("FloatTasksService", "mBinder CODE_STATUS_BAR_HIDE");
                return true;
            case 5:
                FloatViewManager.getInstance().setStatusBarVisiblePost(true);
                FloatTaskLog.info("FloatTasksService", "mBinder CODE_STATUS_BAR_SHOW");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
