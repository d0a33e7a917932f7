/*
 * Touch listener on the guide dialog's OK button that runs the positive-click handling itself when
 * a release lands inside the button. It reads the GuideView's dialog field to check that the
 * dialog is still showing.
 */
package com.huawei.android.FloatTasks.views;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

class PositiveButtonTouchListener implements View.OnTouchListener {
    final GuideView guideView;

    PositiveButtonTouchListener(GuideView guideView) {
        this.guideView = guideView;
    }

    /**
     * A release on the OK button of the showing dialog closes the guide as OK does, once; the
     * event is consumed so the button's own click does not count it again. Other events go on to
     * the button.
     */
    public boolean onTouch(View view, MotionEvent event) {
        // A release slid off the button is left to the button, which then does not click.
        if (event.getAction() != MotionEvent.ACTION_UP || event.getX() < 0 || event.getY() < 0
                || event.getX() >= view.getWidth() || event.getY() >= view.getHeight()
                || this.guideView.dialog == null || !this.guideView.dialog.isShowing()) {
            // Returning false leaves presses, moves and off-button releases to the button's normal
            // handling.
            return false;
        }
        // The consumed release never reaches the button, which would otherwise stay drawn as
        // pressed.
        view.setPressed(false);
        // A fresh listener is invoked directly, passing the showing dialog and BUTTON_POSITIVE as
        // the click source.
        new PositiveClickListener(this.guideView).onClick(this.guideView.dialog, DialogInterface.BUTTON_POSITIVE);
        return true;
    }
}
