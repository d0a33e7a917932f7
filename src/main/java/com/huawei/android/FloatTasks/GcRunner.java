/*
 * A Runnable that logs and then invokes System.gc followed by System.runFinalization through
 * reflection. FloatTaskUtils hands out one shared instance of it.
 */
package com.huawei.android.FloatTasks;

import androidx.core.app.ReflectionHelper;

import java.lang.reflect.Method;

final class GcRunner implements Runnable {
    @Override
    public void run() {
        FloatTaskLog.info("FloatTasksUtils", "gc run");
        Method gc = ReflectionHelper.getMethod(System.class, "gc");
        Method runFinalization = ReflectionHelper.getMethod(System.class, "runFinalization");
        // Collection runs first, so the finalization call can then process objects that this
        // collection found unreachable.
        ReflectionHelper.invoke(gc, System.class);
        ReflectionHelper.invoke(runFinalization, System.class);
    }
}
