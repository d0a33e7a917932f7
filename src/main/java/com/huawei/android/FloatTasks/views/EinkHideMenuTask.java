/*
 * Runnable that, when run, switches the e-ink view's float clip off through setFloatClip(false).
 */
package com.huawei.android.FloatTasks.views;

class EinkHideMenuTask implements Runnable {
    final EinkAbstractView view;

    EinkHideMenuTask(EinkAbstractView einkAbstractView) {
        view = einkAbstractView;
    }

    @Override
    public void run() {
        view.setFloatClip(false);
    }
}
