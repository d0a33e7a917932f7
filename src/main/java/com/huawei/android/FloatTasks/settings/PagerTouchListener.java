package com.huawei.android.FloatTasks.settings;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch Listener for pager.
 */

class PagerTouchListener implements View.OnTouchListener {
    final NavigationPagerController controller;

    PagerTouchListener(NavigationPagerController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event == null || controller.coverPager == null) {
            return false;
        }
        // The cover pager's dispatch is turned off from down to up or cancel and each event goes
        // straight to its onTouchEvent. Returning false leaves the event to the touched view too.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                controller.coverPager.setSwipeEnabled(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                controller.coverPager.setSwipeEnabled(true);
                break;
        }
        controller.coverPager.onTouchEvent(event);
        return false;
    }
}
