// A stand-in for the phone's system extension: the phone's event-reporting service. The host has
// none, so each reported event is written to the Android event log (tag = event id, then the
// package and the JSON payload), where it can be read back with android.util.EventLog.readEvents.
package com.huawei.android.app;

import android.util.EventLog;

public class HiViewEx {
    public static HiEventEx byJson(int id, String json) {
        HiEventEx event = new HiEventEx(id);
        event.json = json;
        return event;
    }

    public static void report(HiEventEx event) {
        EventLog.writeEvent(event.id, event.packageName, event.json);
    }
}
