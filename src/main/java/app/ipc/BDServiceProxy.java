package app.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy that forwards calls to the remote binder
 */
class BDServiceProxy implements BDService {
    /**
     * handler to the remote binder
     */
    private IBinder remote;

    /**
     * contruct proxy with remote binder
     *
     * @param iBinder binder on remote
     */
    BDServiceProxy(IBinder iBinder) {
        remote = iBinder;
    }

    /**
     * sends a one-way transaction with code 2
     *
     * @see BDService#reportEvent(String, int, int)
     */
    @Override
    public void reportEvent(String token, int key, int value) throws RemoteException {
        // The parcel comes from the pool and goes back in finally, even if a write or transact
        // throws.
        Parcel data = Parcel.obtain();
        try {
            // The token must match the descriptor the receiving side checks, or the call is
            // rejected there.
            data.writeInterfaceToken("com.huawei.bd.IBDService");
            // Field order token, key, value is the wire format; the receiver must read in the same
            // order.
            data.writeString(token);
            data.writeInt(key);
            data.writeInt(value);
            // One-way with no reply parcel, so this returns without waiting for the remote side.
            // Code 2 must match on the receiver.
            remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }


    /**
     * sends a one-way transaction with code 1
     *
     * @see BDService#reportDetail(String, int, String, int)
     */
    @Override
    public void reportDetail(String token, int id, String detail, int extra) throws RemoteException {
        // Code 1 carries token, id, detail, extra in this order.
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.huawei.bd.IBDService");
            data.writeString(token);
            data.writeInt(id);
            data.writeString(detail);
            data.writeInt(extra);
            remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
