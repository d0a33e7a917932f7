package com.huawei.android.FloatTasks.settings;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch Listener for pager when pager is a linkable pager.
 */

class LinkablePagerTouchListener implements View.OnTouchListener {
    final NavigationPagerController controller;

    LinkablePagerTouchListener(NavigationPagerController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event == null || controller.textPager == null) {
            return false;
        }
        // The text pager's own dispatch is turned off from down to up or cancel and each event is
        // fed straight to its onTouchEvent. Returning false leaves the event to the touched view as
        // well.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                controller.textPager.setSwipeEnabled(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                controller.textPager.setSwipeEnabled(true);
                break;
        }
        controller.textPager.onTouchEvent(event);
        return false;
    }
}
