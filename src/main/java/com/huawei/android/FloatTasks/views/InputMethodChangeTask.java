package com.huawei.android.FloatTasks.views;

import com.huawei.android.FloatTasks.FloatTaskLog;

class InputMethodChangeTask implements Runnable {
    final FloatViewManager view;

    InputMethodChangeTask(FloatViewManager floatViewManager) {
        view = floatViewManager;
    }

    @Override
    public void run() {
        // The height is refreshed and logged before refreshPositionState, so the update sees the
        // current value.
        view.inputMethodHeight = view.getInputMethodHeight();
        FloatTaskLog.info("FloatViewManager", "onInputMethodChange:mInputMethodHeight="
            + view.inputMethodHeight);
        FloatViewManager.refreshPositionState(view);
    }
}
