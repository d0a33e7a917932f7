// A stand-in for the phone's system extension: wakes the screen saver through the dream manager
// service (android.service.dreams.IDreamManager.awaken); nothing to wake where the host runs none.
package com.huawei.android.service.dreams;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.service.dreams.DreamService;
import android.service.dreams.IDreamManager;

public class DreamServiceEx {
    public static void awaken() throws RemoteException {
        IBinder binder = ServiceManager.getService(DreamService.DREAM_SERVICE);
        if (binder != null) {
            IDreamManager.Stub.asInterface(binder).awaken();
        }
    }
}
