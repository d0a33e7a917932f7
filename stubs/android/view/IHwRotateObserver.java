// A stand-in for the phone's system extension: the binder interface of a rotation observer,
// told the old and the new display rotation (see com.huawei.android.app.WindowManagerEx).
package android.view;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IHwRotateObserver extends IInterface {
    void onRotate(int oldRotation, int newRotation) throws RemoteException;

    abstract class Stub extends Binder implements IHwRotateObserver {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
