// A stand-in for the phone's system extension: rotation observers, kept as rotation watchers of
// the window manager service (android.view.IWindowManager.watchRotation), which report the old
// and the new rotation of the default display.
package com.huawei.android.app;

import android.os.RemoteException;
import android.view.Display;
import android.view.IHwRotateObserver;
import android.view.IRotationWatcher;
import android.view.WindowManagerGlobal;

import java.util.HashMap;
import java.util.Map;

public class WindowManagerEx {
    private static final Map<IHwRotateObserver, RotationWatcher> WATCHERS = new HashMap<>();

    public static synchronized void registerRotateObserver(IHwRotateObserver observer) throws RemoteException {
        RotationWatcher watcher = new RotationWatcher(observer);
        WATCHERS.put(observer, watcher);
        watcher.lastRotation = WindowManagerGlobal.getWindowManagerService().watchRotation(watcher, Display.DEFAULT_DISPLAY);
    }

    public static synchronized void unregisterRotateObserver(IHwRotateObserver observer) throws RemoteException {
        RotationWatcher watcher = WATCHERS.remove(observer);
        if (watcher != null) {
            WindowManagerGlobal.getWindowManagerService().removeRotationWatcher(watcher);
        }
    }

    private static final class RotationWatcher extends IRotationWatcher.Stub {
        private final IHwRotateObserver observer;
        int lastRotation;

        RotationWatcher(IHwRotateObserver observer) {
            this.observer = observer;
        }

        @Override
        public void onRotationChanged(int rotation) throws RemoteException {
            int oldRotation = lastRotation;
            lastRotation = rotation;
            observer.onRotate(oldRotation, rotation);
        }
    }
}
