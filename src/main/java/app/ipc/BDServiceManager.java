/*
 * Static synchronized state shared by IpcReporter, which calls send, and BDServiceConnection,
 * which calls setService from the binding callbacks. Every event is queued first, and the queue is
 * then flushed or cleared, so no item outlives a bind result.
 */
package app.ipc;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.huawei.android.FloatTasks.FloatTaskLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the bound reporting service. Events reported before it is bound wait in a queue and are
 * sent once it connects; they are dropped when it cannot be bound. A dead or disconnected service
 * is dropped and bound again on the next report.
 */
final class BDServiceManager {
    /**
     * The host's reporting service, found by the action named after its binder interface.
     */
    static final String ACTION = "com.huawei.bd.IBDService";
    static final String SERVICE_PACKAGE = "com.huawei.bd";
    private static final String TAG = "BDServiceManager";

    /**
     * service is non-null only between a successful connect and a disconnect or a remote failure.
     */
    private static BDService service;
    /**
     * binding is true from a successful bindService until the next setService, so events sent
     * meanwhile only queue and no second bind starts.
     */
    private static boolean binding;
    /**
     * Each entry is {token, event boxed as Integer, detail or null}; flush casts the entries back
     * in that order.
     */
    private static final List<Object[]> PENDING = new ArrayList<>();

    private BDServiceManager() {
    }

    /**
     * Sends one event (detail null) or one detail; binds the service first when it is not bound.
     */
    static synchronized void send(Context context, String token, int event, String detail) {
        // Queuing first gives one sending path through flush, whether or not the service is
        // already bound.
        PENDING.add(new Object[] {token, event, detail});
        if (service != null) {
            flush();
            return;
        }
        if (!binding) {
            Intent intent = new Intent(ACTION).setPackage(SERVICE_PACKAGE);
            // The application context keeps the binding independent of the caller's lifetime.
            Context appContext = context.getApplicationContext();
            binding = appContext.bindService(intent, new BDServiceConnection(), Context.BIND_AUTO_CREATE);
            if (!binding) {
                FloatTaskLog.error(TAG, "report service not found");
                PENDING.clear();
            }
        }
    }

    static synchronized void setService(BDService bdService) {
        service = bdService;
        binding = false;
        if (service != null) {
            flush();
        } else {
            PENDING.clear();
        }
    }

    /**
     * Runs with the class lock held, since its only callers are the two synchronized methods.
     */
    private static void flush() {
        try {
            for (Object[] item : PENDING) {
                if (item[2] == null) {
                    service.reportEvent((String) item[0], (Integer) item[1], BDServiceStub.DEFAULT_STATUS);
                } else {
                    service.reportDetail((String) item[0], (Integer) item[1], (String) item[2],
                            BDServiceStub.DEFAULT_STATUS);
                }
            }
        } catch (RemoteException e) {
            FloatTaskLog.error(TAG, "report failed");
            // Clearing service makes the next send bind again. Items after the failed one are
            // dropped too, because the queue is cleared after the loop either way.
            service = null;
        }
        PENDING.clear();
    }
}
