// A stand-in for the phone's event-reporting service (binder interface com.huawei.bd.IBDService),
// which older systems give apps to report their events to. The host has none: each event it
// receives is written to the Android event log (tag = event id, then the reporting package and
// the detail or value), where it can be read back with android.util.EventLog.readEvents.
package com.huawei.bd;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.util.EventLog;

public class BDReportService extends Service {
    private static final String DESCRIPTOR = "com.huawei.bd.IBDService";

    private final IBinder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code == 1) {
                // reportDetail: token, id, detail, extra
                data.enforceInterface(DESCRIPTOR);
                String token = data.readString();
                int id = data.readInt();
                String detail = data.readString();
                data.readInt();
                EventLog.writeEvent(id, token, detail);
                return true;
            } else if (code == 2) {
                // reportEvent: token, key, value
                data.enforceInterface(DESCRIPTOR);
                String token = data.readString();
                int key = data.readInt();
                int value = data.readInt();
                EventLog.writeEvent(key, token, value);
                return true;
            }
            return false;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
