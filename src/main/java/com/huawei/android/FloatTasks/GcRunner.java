package com.huawei.android.FloatTasks;

import androidx.core.app.b_2;

import java.lang.reflect.Method;

/**
 * Shared instance handed out by FloatTaskUtils.getGcRunnable. Each run writes one info log line.
 */
final class GcRunner implements Runnable {
    @Override
    public void run() {
        FloatTaskLog.info("FloatTasksUtils", "gc run");
        Method gc = b_2.g(System.class, "gc");
        Method runFinalization = b_2.g(System.class, "runFinalization");
        b_2.n(gc, System.class);
        b_2.n(runFinalization, System.class);
    }
}
