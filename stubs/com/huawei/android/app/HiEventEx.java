// A stand-in for the phone's system extension: one event for the phone's event-reporting service
// (its id, an optional JSON payload, and the reporting app's package).
package com.huawei.android.app;

import android.content.Context;

public class HiEventEx {
    final int id;
    String json = "";
    String packageName = "";

    public HiEventEx(int id) {
        this.id = id;
    }

    public HiEventEx putAppInfo(Context context) {
        if (context != null) {
            packageName = context.getPackageName();
        }
        return this;
    }
}
