package com.huawei.android.FloatTasks.views;

class EinkRefreshOnShowTask implements Runnable {
    final EinkAbstractView view;

    EinkRefreshOnShowTask(EinkAbstractView einkAbstractView) {
        view = einkAbstractView;
    }

    @Override
    public void run() {
        // Enabled is set unconditionally; the rest runs only when the default touch state is 2.
        view.defaultTouchState.enabled = true;
        if (view.defaultTouchState.type != 2) {
            return;
        }
        if (view.floatView instanceof EinkFloatView) {
            ((EinkFloatView) view.floatView).enterSelectionMode();
        }
        view.resetDefaultTouch();
        // dormant mirrors the shared dormant flag, and a collapse is scheduled when the view is
        // not dormant.
        view.dormant = EinkFloatView.SHARED_STATE.isDormant();
        if (!view.dormant) {
            view.scheduleCollapse();
        }
    }
}
