/*
 * Touch listener for the second-layer sector container. On a finger lift it asks the owning
 * FloatTasksService whether the point should close the layer, and if so shows the floating button
 * again and runs the sector animation.
 */
package com.huawei.android.FloatTasks;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class SecondLayerContainerListener implements View.OnTouchListener {
    private FloatTasksService mService;

    public SecondLayerContainerListener(Context context) {
        // The cast needs the context to be the FloatTasksService itself; any other context throws
        // ClassCastException here.
        mService = (FloatTasksService) context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.level2_sector_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    if (mService.adjustTouchPostion((int) event.getX(), (int) event.getY())) {
                        // A lift during a running animation is dropped, so the show and animate
                        // calls never overlap an animation.
                        if (!mService.isAnimationRunning()) {
                            mService.setFloatViewShow();
                            mService.applaySectorAnim();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Returning true for every event, ACTION_DOWN included, is what keeps the later ACTION_UP
        // coming to this listener.
        return true;
    }
}
