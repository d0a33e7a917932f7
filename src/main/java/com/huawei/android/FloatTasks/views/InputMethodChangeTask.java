package com.huawei.android.FloatTasks.views;

import com.huawei.android.FloatTasks.FloatTaskLog;

class InputMethodChangeTask implements Runnable {
    final FloatViewManager manager;

    InputMethodChangeTask(FloatViewManager floatViewManager) {
        manager = floatViewManager;
    }

    @Override
    public void run() {
        // The height is refreshed and logged before refreshPositionState, so the update sees the
        // current value.
        manager.inputMethodHeight = manager.getInputMethodHeight();
        FloatTaskLog.info("FloatViewManager", "onInputMethodChange:mInputMethodHeight="
            + manager.inputMethodHeight);
        FloatViewManager.refreshPositionState(manager);
    }
}
