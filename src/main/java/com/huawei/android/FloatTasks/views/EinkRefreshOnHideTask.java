/*
 * Runnable that relays out an e-ink float view without animation and resets default touch, then
 * copies the shared dormant flag and schedules a collapse unless dormant.
 */
package com.huawei.android.FloatTasks.views;

class EinkRefreshOnHideTask implements Runnable {
    final EinkAbstractView view;

    EinkRefreshOnHideTask(EinkAbstractView einkAbstractView) {
        view = einkAbstractView;
    }

    @Override
    public void run() {
        if (view.floatView instanceof EinkFloatView) {
            ((EinkFloatView) view.floatView).updateLayoutNoAnim();
        }
        view.resetDefaultTouch();
        // Read after updateLayoutNoAnim, which clears the shared flag only when its clamp
        // succeeds.
        view.dormant = EinkFloatView.SHARED_STATE.isDormant();
        if (!view.dormant) {
            view.scheduleCollapse();
        }
    }
}
