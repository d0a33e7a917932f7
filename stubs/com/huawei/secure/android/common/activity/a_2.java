// A stand-in for the phone maker's secure-component helper: its error report, written to the
// Android log (android.util.Log) when the caller asks for it.
package com.huawei.secure.android.common.activity;

import android.util.Log;

public class a_2 {
    public static void d(String tag, String message, boolean switchLog) {
        if (switchLog) {
            Log.e(tag, message);
        }
    }
}
