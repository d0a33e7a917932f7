/*
 * Sends a numbered event, optionally with JSON, through whichever reporting channel the EMUI SDK
 * level supports.
 */
package com.huawei.android.FloatTasks;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.app.HiEventEx;
import com.huawei.android.app.HiViewEx;
import com.huawei.android.os.BuildEx;

import app.ipc.IpcReporter;

public class FloatTaskReporter {
    /**
     * Passing an empty message makes reportWithFallback send the plain event form.
     */
    public static void reportEvent(Context context, int event) {
        reportWithFallback(context, event, "");
    }

    public static void reportEventJson(Context context, int event, String message) {
        reportWithFallback(context, event, message);
    }

    private static void reportWithFallback(Context context, int event, String jsonData) {
        // From level 25 on, the HiView id adds 990080000 to the event, so event 12 becomes
        // 990080012. A null or empty message sends a bare event, and anything else goes through
        // byJson. Below level 25, IpcReporter gets the raw event number.
        if (BuildEx.VERSION.EMUI_SDK_INT >= 25) {
            HiEventEx hiEventEx;
            if (TextUtils.isEmpty(jsonData)) {
                hiEventEx = new HiEventEx(990080000 + event);
            } else {
                hiEventEx = HiViewEx.byJson(990080000 + event, jsonData);
            }
            HiViewEx.report(hiEventEx.putAppInfo(context));
        } else if (TextUtils.isEmpty(jsonData)) {
            IpcReporter.report(context, event);
        } else {
            IpcReporter.reportJson(context, event, jsonData);
        }
    }
}
