/*
 * Runnable that, when run, calls EinkAbstractView.onExpandTimeout with the view it was built with.
 */
package com.huawei.android.FloatTasks.views;

class EinkPostDelayTask implements Runnable {
    final private EinkAbstractView view;

    EinkPostDelayTask(EinkAbstractView einkAbstractView) {
        view = einkAbstractView;
    }

    @Override
    public void run() {
        EinkAbstractView.onExpandTimeout(view);
    }
}
