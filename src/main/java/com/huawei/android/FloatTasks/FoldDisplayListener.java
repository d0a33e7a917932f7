/*
 * Forwards display mode callbacks from the fold manager to FloatTasksService.onDisplayModeChanged,
 * the same path DoubleFoldObserver uses, so a mode reported by both takes effect only once.
 */
package com.huawei.android.FloatTasks;

import com.huawei.android.fsm.HwFoldScreenManagerEx;

class FoldDisplayListener implements HwFoldScreenManagerEx.FoldDisplayModeListener {
    final FloatTasksService service;

    FoldDisplayListener(FloatTasksService service) {
        this.service = service;
    }

    public void onScreenDisplayModeChange(int displayMode) {
        FloatTaskLog.info(FloatTasksService.TAG, "onScreenDisplayModeChange: " + displayMode);
        FloatTasksService.onDisplayModeChanged(this.service, displayMode);
    }
}
