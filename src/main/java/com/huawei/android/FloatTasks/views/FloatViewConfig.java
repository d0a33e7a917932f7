/*
 * Mutable holder for an enabled flag, a type code and a hide and a show Runnable.
 */
package com.huawei.android.FloatTasks.views;

class FloatViewConfig {
    public boolean enabled;
    public Runnable hideTask;
    public Runnable showTask;
    public int type;

    FloatViewConfig(EinkHoverListener listener) {
    }
}
