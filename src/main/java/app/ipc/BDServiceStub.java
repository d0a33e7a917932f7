package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stub of the remote service
 */
public abstract class BDServiceStub extends Binder implements BDService {

    public static final int DEFAULT_STATUS;

    static {
        DEFAULT_STATUS = 0;
    }

    /**
     * returns the local implementation if the binder lives in this process, else a proxy
     */
    public static BDService asInterface(IBinder iBinder) {
        // Same descriptor as the proxy's token. A non-null result means the binder is in this
        // process, so calls skip marshalling.
        IInterface localInterface = iBinder.queryLocalInterface("com.huawei.bd.IBDService");
        if (localInterface != null && localInterface instanceof BDService) {
            return (BDService) localInterface;
        }
        return new BDServiceProxy(iBinder);
    }
}
