package com.huawei.android.FloatTasks.views;

class EinkShowMenuTask implements Runnable {
    final EinkAbstractView view;

    EinkShowMenuTask(EinkAbstractView einkAbstractView) {
        view = einkAbstractView;
    }

    @Override
    public void run() {
        // dormant is set before moveToEdge, and the clip is turned off only after positioning.
        view.dormant = true;
        if (view.floatView instanceof EinkFloatView) {
            ((EinkFloatView) view.floatView).moveToEdge();
        }
        view.setFloatClip(false);
    }
}
