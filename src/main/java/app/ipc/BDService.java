package app.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of remote service
 */
public abstract interface BDService extends IInterface {

    /**
     * remote service method
     */
    void reportEvent(String token, int key, int value) throws RemoteException;


    /**
     * remote service method
     */
    public void reportDetail(String token, int id, String detail, int extra) throws RemoteException;

}
