/*
 * Hover listener for an e-ink view. Entering cancels a pending refresh and turns the float clip
 * on, moving keeps the clip on, and leaving schedules a refresh. Every non-null event is consumed.
 */
package com.huawei.android.FloatTasks.views;

import android.view.MotionEvent;
import android.view.View;

class EinkHoverListener implements View.OnHoverListener {
    final EinkAbstractView view;

    EinkHoverListener(EinkAbstractView einkAbstractView) {
        view = einkAbstractView;
    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        if (event == null) {
            // A null event is reported as not handled.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_HOVER_ENTER:
                EinkAbstractView.cancelRefresh(view);
                // Pass through to ACTION_HOVER_MOVE
            case MotionEvent.ACTION_HOVER_MOVE:
                view.setFloatClip(true);
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                EinkAbstractView.scheduleRefresh(view);
                break;
            default:
                break;
        }
        return true;
    }
}
