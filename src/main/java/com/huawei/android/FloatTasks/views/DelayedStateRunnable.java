package com.huawei.android.FloatTasks.views;

class DelayedStateRunnable implements Runnable {
    final FloatViewManager manager;
    final boolean visible;
    final int flag;

    /**
     * Values are captured at construction, so a posted run applies the state from the time it was
     * created.
     */
    DelayedStateRunnable(FloatViewManager paramFloatViewManager, boolean paramBoolean, int paramInt) {
        manager = paramFloatViewManager;
        visible = paramBoolean;
        flag = paramInt;
    }

    @Override
    public void run() {
        manager.setViewVisibleFlag(visible, flag);
    }
}
