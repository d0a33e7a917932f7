// A stand-in for the phone's system extension: rotation observers, told the old and the new
// rotation of the default display. It learns the rotations from the display manager's change
// events of that display (android.hardware.display.DisplayManager.DisplayListener).
package com.huawei.android.app;

import android.app.ActivityThread;
import android.hardware.display.DisplayManager;
import android.os.RemoteException;
import android.view.Display;
import android.view.IHwRotateObserver;

import java.util.HashMap;
import java.util.Map;

public class WindowManagerEx {
    private static final Map<IHwRotateObserver, RotationListener> LISTENERS = new HashMap<>();

    public static synchronized void registerRotateObserver(IHwRotateObserver observer) throws RemoteException {
        DisplayManager displays = ActivityThread.currentApplication().getSystemService(DisplayManager.class);
        RotationListener listener = new RotationListener(observer, displays);
        LISTENERS.put(observer, listener);
        // Null: the events come on the calling thread's looper.
        displays.registerDisplayListener(listener, null);
    }

    public static synchronized void unregisterRotateObserver(IHwRotateObserver observer) throws RemoteException {
        RotationListener listener = LISTENERS.remove(observer);
        if (listener != null) {
            listener.displays.unregisterDisplayListener(listener);
        }
    }

    private static final class RotationListener implements DisplayManager.DisplayListener {
        private final IHwRotateObserver observer;
        final DisplayManager displays;
        private int lastRotation;

        RotationListener(IHwRotateObserver observer, DisplayManager displays) {
            this.observer = observer;
            this.displays = displays;
            lastRotation = displays.getDisplay(Display.DEFAULT_DISPLAY).getRotation();
        }

        @Override
        public void onDisplayChanged(int displayId) {
            Display display = displays.getDisplay(displayId);
            if (displayId != Display.DEFAULT_DISPLAY || display == null || display.getRotation() == lastRotation) {
                return;
            }
            int oldRotation = lastRotation;
            lastRotation = display.getRotation();
            try {
                observer.onRotate(oldRotation, lastRotation);
            } catch (RemoteException e) {
                throw e.rethrowFromSystemServer();
            }
        }

        @Override
        public void onDisplayAdded(int displayId) {
        }

        @Override
        public void onDisplayRemoved(int displayId) {
        }
    }
}
