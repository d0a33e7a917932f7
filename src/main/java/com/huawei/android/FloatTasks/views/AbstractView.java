/*
 * Implements the touch handle of a floating overlay window. It builds the window LayoutParams
 * centred on a point and turns raw touch events into taps, long presses and drags, passing them on
 * to FloatViewManager, GestureManager and the attached FloatView. onTouchEvent is the entry point.
 * A down records the raw start point and arms a 190 ms long-press runnable. Moves past the touch
 * slop either drag the window (before a long press) or go to the FloatView (after one). Up or
 * cancel ends the gesture and arms a 3 s hide runnable. Events that are not returned early also
 * reach a GestureDetector, whose onSingleTapUp fires the tap action.
 */
package com.huawei.android.FloatTasks.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.FloatTasks.eink.FloatTaskConfig;
import com.huawei.android.FloatTasks.eink.VibrateHelper;
import com.huawei.android.FloatTasks.gesture.GestureManager;

public class AbstractView extends View implements GestureDetector.OnGestureListener {
    /**
     * Set when a down is swallowed because a guide is pending, or because an earlier gesture is
     * still swallowed. While set, moves are swallowed, and the next up or cancel clears it without
     * reporting a drag end.
     */
    private boolean consumed = false;

    /**
     * Created by the first updateLayoutParams call and reused afterwards, so later calls only
     * change its position; subclasses adjust it further.
     */
    protected WindowManager.LayoutParams layoutParams;

    /**
     * Created on the first scheduleHide and reposted after that, so only one hide is pending at a
     * time.
     */
    private Runnable hideRunnable;

    protected GestureDetector gestureDetector;

    VibrateHelper vibrateHelper;

    /**
     * Cleared at each down. While true, moves past the slop go to the FloatView instead of
     * dragging, and an up with no such move fires the long-press gesture action.
     */
    protected boolean longPressed;

    /**
     * Raw screen coordinates of the last down; moves are measured against them for the touch slop.
     */
    private float downY;

    private float downX;

    /**
     * Becomes true on the first move past the slop made before a long press, and stays true until
     * up or cancel; while true, every move drags the window.
     */
    protected boolean dragging;

    /**
     * Posted 190 ms after each down that is not swallowed, and removed on every up, cancel or drag
     * start.
     */
    protected Runnable longPressRunnable;

    protected int touchSlop;

    /**
     * Set when a move past the slop is forwarded after a long press; it stops the long-press
     * action from firing on up.
     */
    private boolean floatMoved;

    /**
     * Assigned through ContainerView.setFloatView. Touch paths check it for null, but the first
     * updateLayoutParams call reads its default size without a check.
     */
    protected FloatView floatView;

    public AbstractView(Context context) {
        super(context);

        initView();
    }

    public AbstractView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public AbstractView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Cancel FloatView hide timer.
     */
    final void cancelHideTimer() {
        if (hideRunnable != null) {
            removeCallbacks(hideRunnable);
        }
    }

    /**
     * Cancel long click detection.
     */
    private void cancelLongPressTimer() {
        if (longPressRunnable != null) {
            removeCallbacks(longPressRunnable);
        }
    }

    /**
     * Shared by all three constructors. The detector gets this view as its listener, so the
     * callbacks below run from the events fed to it at the end of onTouchEvent.
     */
    private void initView() {
        gestureDetector = new GestureDetector(getContext(), this);
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        vibrateHelper = new VibrateHelper();
    }

    /**
     * Update LayoutParams so that the view is centered on the given location.
     *
     * @param loc the center location of the view.
     * @return the shared LayoutParams.
     */
    public WindowManager.LayoutParams updateLayoutParams(int[] loc) {
        // Window type, flags and size are set only on the first call; later calls only recentre
        // the existing params.
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG;
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            // Not focusable, so key input goes elsewhere, and not touch-modal, so touches outside
            // the window reach the windows behind it. The window is also shown over the lock
            // screen and may extend past the screen bounds.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
            if (!FloatTaskConfig.hardwareAccDisabled) {
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            }
            layoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            layoutParams.width = floatView.getDefaultWidth();
            layoutParams.height = floatView.getDefaultHeight();
            layoutParams.setTitle("com.huawei.android.FloatTasks.views.AbstractView");
        }
        // Runs on every call, including calls that reuse the existing params.
        androidx.core.app.ReflectionHelper.addShowForAllUsersFlag(layoutParams, "privateFlags");
        // The top-left corner is the centre minus half the size. For example, loc (500, 800) with
        // a 120x120 window gives x 440 and y 740; odd sizes round the half down.
        layoutParams.x = loc[0] - layoutParams.width / 2;
        layoutParams.y = loc[1] - layoutParams.height / 2;
        return layoutParams;
    }

    /**
     * Schedule to hide FloatView.
     */
    public void scheduleHide() {
        // Cancelling before posting means repeated calls restart the 3 s delay instead of stacking
        // runs.
        if (hideRunnable == null) {
            hideRunnable = new ShowFloatViewTask(this);
        }
        cancelHideTimer();
        postDelayed(hideRunnable, 3000L);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Redraws so that drawing picks up the new configuration.
        invalidate();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // onTouchEvent ignores the detector's return value, so these booleans have no effect on
        // whether events are consumed.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }


    /**
     * Shared by ACTION_DOWN and ACTION_POINTER_DOWN. It resets the per-gesture flags, stops the
     * hide timer and vibration, records the raw start point and forwards the event to the
     * FloatView. It returns true when the gesture is to be swallowed, and in that case no
     * long-press timer is armed.
     */
    private boolean handleActionDown(MotionEvent event) {
        FloatViewManager.getInstance().setHoldFlag(125);
        playSoundEffect(SoundEffectConstants.CLICK);
        dragging = false;
        floatMoved = false;

        cancelHideTimer();
        vibrateHelper.stopVibrate();
        downX = event.getRawX();
        downY = event.getRawY();
        if (floatView != null) {
            floatView.setDormant(false);
            floatView.handleTouchEvent(event);
        }

        if (FloatViewManager.getInstance().showPendingGuide() || consumed) {
            consumed = true;
            return true;
        }
        // The runnable is created once and reused; cancelling before posting keeps at most one
        // pending.
        if (longPressRunnable == null) {
            longPressRunnable = new AbstractViewStartTask(this);
        }
        // Cleared before arming, so a long press from the previous gesture does not carry over.
        longPressed = false;
        cancelLongPressTimer();
        postDelayed(longPressRunnable, 190L);
        return false;
    }


    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Only a tap that did not turn into a long press fires gesture action 1 and, when the
        // guide is shown, guide step 1.
        if (!longPressed) {
            GestureManager.getInstance().doGestureAction(1);
            if (FloatViewManager.getInstance().isGuideVisible()) {
                FloatViewManager.getInstance().getGuideView().showStep(1);
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }

        if (getVisibility() != VISIBLE && longPressed) {
            // The view was hidden during a long press: end the gesture and drop the event.
            longPressed = false;
            cancelLongPressTimer();
            cancelHideTimer();
            vibrateHelper.stopVibrate();
            FloatViewManager.getInstance().reportDragEnd();
            FloatTaskLog.info("AbstractView", "onTouchEvent, drop event.");
            return true;
        }

        // Check if this event should be processed.
        int pointer = event.findPointerIndex(0);
        // Pointer id 0 must still be in the event. Once that first finger has lifted, later events
        // of the gesture are ignored.
        if (pointer < 0 || pointer >= event.getPointerCount()) {
            return false;
        }

        /* Other pointers are only accepted for ACTION_MOVE and ACTION_CANCEL. */
        boolean isSlidingBlockAction = event.getPointerId(event.getActionIndex()) == 0;
        isSlidingBlockAction |= (event.getActionMasked() == MotionEvent.ACTION_MOVE
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL);
        if (!isSlidingBlockAction) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                FloatTaskLog.info("AbstractView", " : ACTION_DOWN ");
                // A swallowed down returns before the GestureDetector, so the detector never sees
                // this gesture begin.
                if (handleActionDown(event)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Turns pointer 0's window-relative coordinates into screen coordinates by adding
                // the raw-minus-local offset of the primary pointer. The window jumps there, and
                // down handling restarts from this event.
                float newX = event.getRawX() + event.getX(pointer) - event.getX();
                float newY = event.getRawY() + event.getY(pointer) - event.getY();
                FloatViewManager.getInstance().dragTo((int)newX, (int)newY);
                handleActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves of a swallowed gesture are claimed but do nothing.
                if (consumed) {
                    return true;
                }
                newX = event.getRawX() + event.getX(pointer) - event.getX();
                newY = event.getRawY() + event.getY(pointer) - event.getY();

                // Before a drag starts, moves inside the slop circle are ignored. With slop 8, dx
                // 5 and dy 5 give 50, which is below 64, so nothing happens; dx 6 and dy 6 give
                // 72, which counts as a move.
                if (!dragging) {
                    float dx = newX - downX;
                    float dy = newY - downY;
                    if (dx * dx + dy * dy < touchSlop * touchSlop) {
                        floatMoved = false;
                        break;
                    }
                    // After a long press, movement goes to the FloatView and the window stays put.
                    // Before one, the pending long press is cancelled and the window starts
                    // dragging.
                    if (longPressed) {
                        if (floatView != null) {
                            floatMoved = true;
                            floatView.handleTouchEvent(event);
                        } else {
                            FloatTaskLog.info("AbstractView", "doActionMove other");
                        }
                    } else {
                        cancelLongPressTimer();
                        dragging = true;
                        if (FloatViewManager.getInstance().isGuideVisible()) {
                            FloatViewManager.getInstance().getGuideView().showStep(7);
                        }
                        if (floatView != null) {
                            floatView.setDragging(true);
                        }
                        FloatViewManager.getInstance().dragTo((int)newX, (int)newY);
                    }
                } else {
                    // Once dragging, the window follows the finger on every move, with no slop
                    // check.
                    FloatViewManager.getInstance().dragTo((int)newX, (int)newY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                FloatTaskLog.info("AbstractView", " : ACTION_UP ");

                // This cleanup runs for every end action, including a swallowed gesture, before
                // the consumed check returns.
                FloatViewManager.getInstance().setHoldFlag(-1);
                cancelLongPressTimer();
                vibrateHelper.stopVibrate();
                // A long press that did not move the ball fires gesture action 2 and, when the
                // guide is shown, guide step 2.
                if (longPressed && !floatMoved) {
                    GestureManager.getInstance().doGestureAction(2);
                    if (FloatViewManager.getInstance().isGuideVisible()) {
                        FloatViewManager.getInstance().getGuideView().showStep(2);
                    }
                }
                if (null != floatView) {
                    // The hide timer restarts at the end of every gesture while a FloatView is
                    // attached.
                    scheduleHide();
                }

                // A swallowed gesture ends here. It skips the drag-end report, the FloatView
                // update and the GestureDetector.
                if (consumed) {
                    consumed = false;
                    return true;
                }

                if (dragging) {
                    FloatViewManager.getInstance().reportDragEnd();
                    dragging = false;
                }

                if (null != floatView) {
                    FloatViewManager.getInstance().updateAbstractView();
                    floatView.handleTouchEvent(event);
                    floatView.setDragging(false);
                }
                break;
            default:
        }
        // Every event not returned early reaches the GestureDetector, and the view claims the
        // event stream by returning true.
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
