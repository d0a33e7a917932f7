/*
 * Public entry points that queue an event, or an event with a JSON detail, for the reporting
 * service, tagged with the caller's package name; a null json makes reportJson send a plain event.
 */
package app.ipc;

import android.content.Context;

/**
 * Reports events to the host's reporting service over binder (BDService), as the app's package.
 */
public final class IpcReporter {
    private IpcReporter() {
    }

    public static void report(Context context, int event) {
        BDServiceManager.send(context, context.getPackageName(), event, null);
    }

    public static void reportJson(Context context, int event, String json) {
        BDServiceManager.send(context, context.getPackageName(), event, json);
    }
}
