/*
 * Binding callbacks for the reporting service. Each outcome ends in BDServiceManager.setService: a
 * usable interface on success, or null on a missing binder, an already dead binder, a disconnect,
 * a dead binding or a null binding. Null drops the queued events.
 */
package app.ipc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.android.FloatTasks.FloatTaskLog;

/**
 * Hands the bound reporting service to BDServiceManager and watches its binder for death.
 */
final class BDServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (binder == null) {
            FloatTaskLog.error("BDServiceConnection", "no binder from the report service");
            BDServiceManager.setService(null);
            return;
        }
        try {
            // The death link is made before the service is handed over, so a binder that has
            // already died is caught here and is never used.
            binder.linkToDeath(new DeathListener(this), 0);
        } catch (RemoteException e) {
            FloatTaskLog.error("BDServiceConnection", "report service already dead");
            BDServiceManager.setService(null);
            return;
        }
        // asInterface wraps the raw binder in the BDService interface that flush calls.
        BDServiceManager.setService(BDServiceStub.asInterface(binder));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        BDServiceManager.setService(null);
    }

    @Override
    public void onBindingDied(ComponentName name) {
        BDServiceManager.setService(null);
    }

    @Override
    public void onNullBinding(ComponentName name) {
        BDServiceManager.setService(null);
    }
}
