package com.huawei.android.FloatTasks.settings;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch Listener for pager.
 */

class PagerTouchListener implements View.OnTouchListener {
    final NavigationPagerController pager;

    PagerTouchListener(NavigationPagerController pager) {
        this.pager = pager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event == null || pager.coverPager == null) {
            return false;
        }
        // The cover pager's dispatch is turned off from down to up or cancel and each event goes
        // straight to its onTouchEvent. Returning false leaves the event to the touched view too.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pager.coverPager.setSwipeEnabled(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pager.coverPager.setSwipeEnabled(true);
                break;
        }
        pager.coverPager.onTouchEvent(event);
        return false;
    }
}
