/*
 * Draggable floating button that tells a tap from a drag. A tap opens the first menu layer through
 * FloatTasksService. A drag moves the button through the service and then fades it out. Touches
 * are ignored while the service reports a running animation.
 */
package com.huawei.android.FloatTasks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class FloatView extends ImageView {
    private float mPositionX;
    private float mPositionY;
    private float mStartX;
    private float mStartY;
    private FloatTasksService mService;

    /**
     * Set on ACTION_DOWN and cleared once updateViewPosition reports a move, so the later
     * ACTION_UP knows whether to treat the gesture as a click.
     */
    boolean clickAble = false;
    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mService = (FloatTasksService)context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retStatus = false;
        // Raw screen coordinates are used because the view itself moves during a drag, which would
        // shift view-relative coordinates.
        mPositionX = event.getRawX();
        mPositionY = event.getRawY();

        // While an animation runs, false is returned so the event is not consumed and the drag
        // state is left untouched.
        if (!mService.isAnimationRunning()) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clickAble = true;
                setBackgroundResource(R.drawable.btn_normal_pressed);
                setAlpha(1.0f);
                invalidate();
                // The down point is kept as the drag origin that every later updateViewPosition
                // call measures against.
                mStartX = mPositionX;
                mStartY = mPositionY;
                break;
            case MotionEvent.ACTION_MOVE:
                // a real drag turns the touch into a move instead of a click
                if (mService.updateViewPosition(2, mPositionX, mPositionY, mStartX, mStartY, false)) {
                    clickAble = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (clickAble) {
                    mService.openFirstLayerViews();
                } else {
                    // A released drag makes a final position update before the fade-out starts.
                    mService.updateViewPosition(1, mPositionX, mPositionY, mStartX, mStartY, true);
                    mService.startFadeOutAnimation(this);
                }
                setBackgroundResource(R.drawable.btn_normal);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still makes the final position update so the button is not
                // left mid-drag, but no fade-out follows.
                mService.updateViewPosition(1, mPositionX, mPositionY, mStartX, mStartY, true);
                break;
            default:
                break;
            }
            retStatus = true;
        }
        return retStatus;
    }
}
