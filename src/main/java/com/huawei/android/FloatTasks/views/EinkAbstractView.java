/*
 * E-ink variant of the touch handle. It replaces the base tap and long-press handling with
 * double-touch sequences and a dormant mode. Window size and position come from
 * EinkFloatView.SHARED_STATE, and every drag goes through its clampPosition before
 * FloatViewManager.dragTo moves the window. Two FloatViewConfig records keep separate stage
 * machines: one for the default state, and one for presses on the ball while the submenu is
 * expanded. Delayed runnables are posted 300 ms after a first touch and 500 ms after a completed
 * default double touch. A reused 5 s collapse runnable is restarted after most gestures unless the
 * view is dormant.
 */
package com.huawei.android.FloatTasks.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.FloatTasks.eink.DisplayUtils;
import com.huawei.android.view.HwInkScreenEx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EinkAbstractView extends AbstractView {

    private static final String TAG = EinkAbstractView.class.getSimpleName();

    /**
     * Latched at each ACTION_DOWN from whether the default stage is 4. A gesture that started
     * inactive therefore stays ignored to its end, even if the stage is reset partway through.
     */
    private boolean touchInactive;

    // Double touch stage: 0 idle, 1 first touch, 2 touch interval, 3 second touch, 4 inactive.
    FloatViewConfig defaultTouchState;

    /**
     * Same stages as defaultTouchState, used while the submenu is expanded and the press starts on
     * the ball.
     */
    private FloatViewConfig expandTouchState;

    /**
     * Created by scheduleRefresh and reposted with a 100 ms delay; cancelRefresh removes it.
     */
    private Runnable refreshRunnable;

    /**
     * Set when a down arrives while a guide is pending. Moves are skipped, and the next up or
     * cancel clears it.
     */
    private boolean ignoreTouch;

    /**
     * Local copy of the dormant flag, re-read from SHARED_STATE on several up paths. While it is
     * true, horizontal drags are pinned within the clip limit, and up handling does not restart
     * the collapse timer.
     */
    boolean dormant;

    private Runnable collapseRunnable;

    /**
     * Whether the down landed on button 0 according to SHARED_STATE. Only such presses can start a
     * drag or the expanded double touch.
     */
    private boolean pressedInBall;

    /**
     * Raw down coordinates truncated to int. These are separate from AbstractView's private fields
     * of the same name.
     */
    private int downX;

    private int downY;

    /**
     * Reused for each enable call of setFloatClip.
     */
    private Rect clipRect;

    @Override
    public WindowManager.LayoutParams updateLayoutParams(int[] loc) {
        // The base call runs first to create the params and apply the shared flags. The size and
        // position it sets are then overwritten from SHARED_STATE.
        super.updateLayoutParams(loc);
        // Touches outside the window arrive as ACTION_OUTSIDE and are handled at the top of
        // onTouchEvent.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.width = EinkFloatView.SHARED_STATE.getCurrentWidth();
        layoutParams.height = EinkFloatView.SHARED_STATE.getCurrentHeight();
        // x is offset by half the current width; y is offset by the current half offset, not by
        // half the height.
        layoutParams.x = loc[0] - EinkFloatView.SHARED_STATE.getCurrentHalfWidth();
        layoutParams.y = loc[1] - EinkFloatView.SHARED_STATE.getCurrentHalfOffset();
        return layoutParams;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        int pointer;
        int newX;
        int newY;
        int dx;
        int dy;
        int dragLimit;
        // Outside touches are always claimed. When the submenu is expanded, they also reset the
        // expand sequence and exit selection mode.
        if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
            if (EinkFloatView.SHARED_STATE.isExpanded()) {
                resetExpandTouch();
                FloatTaskLog.info(TAG, "receive touch outside event, reduce submenu.");
                if (floatView instanceof EinkFloatView) {
                    ((EinkFloatView) floatView).exitSelectionMode();
                }
            }
            return true;
        }
        pointer = event.findPointerIndex(0);
        if (pointer < 0 || pointer >= event.getPointerCount()) {
            return false;
        }

        // Unlike the base class, MOVE and CANCEL get no exemption: any event whose acting pointer
        // is not id 0 returns false.
        if ((event.getPointerId(event.getActionIndex()) == 0)) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                if (this.defaultTouchState.type == 4) {
                    touchInactive = true;
                } else {
                    touchInactive = false;
                }
            }

            // While the default stage is 4, or the gesture began in it, every event returns false
            // and the stream is handed back.
            if (this.defaultTouchState.type == 4 || this.touchInactive) {
                FloatTaskLog
                    .info(TAG, "onTouchEvent, in double touch inactive state, do not response motion event.");
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    FloatTaskLog.info(TAG, "ACTION_DOWN");
                    FloatViewManager.getInstance().setHoldFlag(125);
                    // A pending collapse is cancelled for the press unless the view is dormant.
                    if (!this.dormant) {
                        cancelCollapse();
                    }
                    // With a guide pending, the whole gesture is ignored until up.
                    if (FloatViewManager.getInstance().showPendingGuide()) {
                        this.ignoreTouch = true;
                    } else {
                        this.downX = (int)event.getRawX();
                        this.downY = (int)event.getRawY();
                        this.pressedInBall = EinkFloatView.SHARED_STATE.isTouchingButton0(this.downX, this.downY);
                        if (this.floatView != null) {
                            this.floatView.handleTouchEvent(event);
                        }
                        boolean isExpanded = EinkFloatView.SHARED_STATE.isExpanded();
                        // While expanded or dormant, the default double touch does not apply and is
                        // reset.
                        if (isExpanded || this.dormant) {
                            resetDefaultTouch();
                        } else if (this.defaultTouchState.type == 0) {
                            FloatTaskLog.info(TAG, "doActionDownInDefaultState, stage changed: idle -> first touch.");
                            this.defaultTouchState.type = 1;
                            // The task is created once per view and then reused; removing it
                            // before posting keeps only one pending.
                            if (this.defaultTouchState.showTask == null) {
                                this.defaultTouchState.showTask = new EinkRefreshOnShowTask(this);
                            }
                            this.defaultTouchState.enabled = false;
                            if (this.defaultTouchState.showTask != null) {
                                removeCallbacks(this.defaultTouchState.showTask);
                            }
                            postDelayed(this.defaultTouchState.showTask, 300L);
                        } else if (this.defaultTouchState.type == 2) {
                            FloatTaskLog
                                .info(TAG, "doActionDownInDefaultState, stage changed: touch interval -> second touch.");
                            this.defaultTouchState.type = 3;
                        } else {
                            FloatTaskLog.warn(TAG, new StringBuilder().
                                append("doActionDown, invalid double touch stage, mStage = ").
                                append(this.defaultTouchState.type).toString());
                            resetDefaultTouch();
                        }

                        // While expanded, a press on the ball at stage 0 or 2 advances the expand
                        // sequence and returns early. A press off the ball, or any other stage,
                        // resets it.
                        if (isExpanded) {
                            if (this.pressedInBall) {
                                if (this.expandTouchState.type == 0) {
                                    FloatTaskLog
                                        .info(TAG, "doActionDownInExpandSubmenuState, stage changed: idle -> first touch.");
                                    this.expandTouchState.type = 1;
                                    if (this.expandTouchState.showTask == null) {
                                        this.expandTouchState.showTask = new EinkPostDelayTask(this);
                                    }
                                    this.expandTouchState.enabled = false;
                                    if (this.expandTouchState.showTask != null) {
                                        removeCallbacks(this.expandTouchState.showTask);
                                    }
                                    postDelayed(this.expandTouchState.showTask, 300L);
                                    return true;
                                } else if (this.expandTouchState.type == 2) {
                                    FloatTaskLog
                                        .info(TAG, "doActionDownInExpandSubmenuState, stage changed: touch interval -> second touch.");
                                    this.expandTouchState.type = 3;
                                    return true;
                                } else {
                                    FloatTaskLog.warn(TAG, new StringBuilder().
                                        append("doActionDownInExpandSubmenuState, invalid double touch stage, mStage = ")
                                        .append(this.expandTouchState.type).toString());
                                }
                            }
                            resetExpandTouch();
                        }
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Skipped moves fall through to the final return true.
                    if (this.ignoreTouch) {
                        break;
                    }
                    newX = (int)event.getRawX();
                    newY = (int)event.getRawY();
                    // Before a drag, only presses on the ball can start one; any other move is
                    // forwarded to the FloatView.
                    if (!this.dragging) {
                        boolean isAdjust = false;
                        if (this.pressedInBall) {
                            dx = newX - this.downX;
                            dy = newY - this.downY;
                            if (!this.dormant) {
                                // Not dormant: leaving the touch-slop circle starts a drag.
                                // Dormant: horizontal movement past getClipLimit or vertical
                                // movement past twice the slop does. For example, slop 8 gives a
                                // vertical threshold of 16.
                                dragLimit = this.touchSlop;
                                isAdjust = dx * dx + dy * dy >= dragLimit * dragLimit;
                            } else {
                                dragLimit = getClipLimit();
                                int doubleSlop = (int)(this.touchSlop * 2.0F);
                                isAdjust = (dx * dx >= dragLimit * dragLimit) || (dy * dy >= doubleSlop * doubleSlop);
                            }
                        }

                        // moveFloatView sets dragging, so every later move of this gesture takes
                        // the else branch.
                        if (isAdjust) {
                            moveFloatView(newX, newY);
                        } else if (this.floatView != null) {
                            this.floatView.handleTouchEvent(event);
                        }
                    } else {
                        moveFloatView(newX, newY);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    FloatTaskLog.info(TAG, "ACTION_UP");

                    // Cleared on every up, including ignored gestures.
                    FloatViewManager.getInstance().setHoldFlag(-1);
                    if (this.ignoreTouch) {
                        this.ignoreTouch = false;
                        if (!this.dormant) {
                            scheduleCollapse();
                        }
                    } else {
                        // Ending a drag cancels both double-touch sequences and restarts the
                        // collapse timer unless dormant.
                        if (this.dragging) {
                            this.dragging = false;
                            resetDefaultTouch();
                            resetExpandTouch();
                            FloatViewManager.getInstance().reportDragEnd();
                            FloatViewManager.getInstance().refreshViews();
                            this.floatView.invalidate();
                            if (!this.dormant) {
                                scheduleCollapse();
                            }
                        } else {
                            // Not a drag: the outcome depends on whether the submenu is expanded,
                            // then on whether the view is dormant, and otherwise on the default
                            // sequence.
                            boolean isExpanded = EinkFloatView.SHARED_STATE.isExpanded();
                            if (isExpanded) {
                                FloatTaskLog.info(TAG, new StringBuilder().
                                    append("doActionUpInExpandSubmenuState, double touch timeout flag = ")
                                    .append(this.expandTouchState.enabled).append(", press down in floating ball flag = ")
                                    .append(this.pressedInBall).toString());
                                // Once the expand timeout has set enabled, or the press was off
                                // the ball, the up is a plain tap: the sequence is reset and the
                                // event is forwarded.
                                if (this.expandTouchState.enabled || !this.pressedInBall) {
                                    resetExpandTouch();
                                    if (this.floatView != null) {
                                        this.floatView.handleTouchEvent(event);
                                    }
                                } else if (this.expandTouchState.type == 1) {
                                    FloatTaskLog
                                        .info(TAG, "doActionUpInExpandSubmenuState, stage changed: first touch -> touch interval.");
                                    this.expandTouchState.type = 2;
                                } else if (this.expandTouchState.type == 3) {
                                    FloatTaskLog
                                        .info(TAG, "doActionUpInExpandSubmenuState, stage changed: second touch -> idle.");
                                    resetExpandTouch();
                                    HwInkScreenEx.clearResidualShadows();
                                } else {
                                    FloatTaskLog
                                        .warn(TAG, new StringBuilder().
                                        append("doActionUpInExpandSubmenuState, invalid double touch stage, mStage = ")
                                        .append(this.expandTouchState.type).toString());
                                    resetExpandTouch();
                                }

                                // dormant follows the shared dormant flag. When not dormant, the
                                // collapse timer restarts.
                                this.dormant = EinkFloatView.SHARED_STATE.isDormant();
                                if (!this.dormant) {
                                    scheduleCollapse();
                                }
                            } else if (this.dormant) {
                                if (this.floatView != null) {
                                    this.floatView.handleTouchEvent(event);
                                }
                                this.dormant = EinkFloatView.SHARED_STATE.isDormant();
                                if (!this.dormant) {
                                    scheduleCollapse();
                                }
                            } else {
                                FloatTaskLog.info(TAG, new StringBuilder().
                                    append("doActionUpInDefaultState, double touch timeout flag = ")
                                    .append(this.defaultTouchState.enabled).toString());
                                // With enabled set, the up is a plain tap forwarded to the
                                // FloatView; the double-touch sequence is abandoned.
                                if (this.defaultTouchState.enabled) {
                                    resetDefaultTouch();
                                    if (this.floatView != null) {
                                        this.floatView.handleTouchEvent(event);
                                    }
                                    this.dormant = EinkFloatView.SHARED_STATE.isDormant();
                                    if (!this.dormant) {
                                        scheduleCollapse();
                                    }
                                } else if (this.defaultTouchState.type == 1) {
                                    FloatTaskLog.info(TAG, "doActionUpInDefaultState, stage changed: first touch -> touch interval.");
                                    this.defaultTouchState.type = 2;
                                } else if (this.defaultTouchState.type == 3) {
                                    FloatTaskLog.info(TAG, "doActionUpInDefaultState, stage changed: second touch -> inactive.");
                                    this.defaultTouchState.type = 4;
                                    if (this.floatView instanceof EinkFloatView) {
                                        ((EinkFloatView)this.floatView).refreshInkScreen();
                                    }
                                    if (this.defaultTouchState.hideTask == null) {
                                        this.defaultTouchState.hideTask = new EinkRefreshOnHideTask(this);
                                    }
                                    if (this.defaultTouchState.hideTask != null) {
                                        removeCallbacks(this.defaultTouchState.hideTask);
                                    }
                                    postDelayed(this.defaultTouchState.hideTask, 500L);
                                } else {
                                    FloatTaskLog.warn(TAG, new StringBuilder().
                                        append("doActionUpInDefaultState, invalid double touch stage, mStage = ")
                                        .append(this.defaultTouchState.type).toString());
                                    resetDefaultTouch();
                                }
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture fires nothing and starts both double touches over.
                    FloatViewManager.getInstance().setHoldFlag(-1);
                    this.dragging = false;
                    this.ignoreTouch = false;
                    resetDefaultTouch();
                    resetExpandTouch();
                    if (!this.dormant) {
                        scheduleCollapse();
                    }
                    break;
                default:
            }
            return true;
        }
        return false;
    }


    private int getClipLimit() {
        // A quarter of the ball width. For example, width 80 gives 20.
        return EinkFloatView.SHARED_STATE.getButton0Width() / 2 / 2;
    }

    /**
     * Any drag cancels both double-touch sequences. While dormant, horizontal movement within the
     * clip limit pins x to the base x; moving beyond it clears dormant.
     */
    private void moveFloatView(int x, int y) {
        resetDefaultTouch();
        resetExpandTouch();
        this.dragging = true;
        int newX = x;
        // Dormant example: with clip limit 20 and a down at x 100, a move to x 115 (dx 15) keeps x
        // at the base x. A move to x 125 (dx 25) leaves dormant, and x follows the finger.
        if (this.dormant) {
            int dx = x - this.downX;
            if (dx * dx < getClipLimit() * getClipLimit()) {
                newX = EinkFloatView.SHARED_STATE.getBaseX();
            } else {
                this.dormant = false;
            }
        }
        // clampPosition receives the dormant flag after the update above. The window is moved and
        // redrawn only when it reports a change, and it uses the clamped position from
        // SHARED_STATE rather than the finger position.
        boolean isChanged = EinkFloatView.SHARED_STATE.clampPosition(newX, y, EinkFloatView.SHARED_STATE.isExpanded(), true, this.dormant);
        if (isChanged) {
            // Direction and dormant are written back to the shared state before the views are
            // refreshed.
            EinkFloatView.SHARED_STATE.setDirection(EinkFloatView.SHARED_STATE.getEdgeState());
            EinkFloatView.SHARED_STATE.setDormant(this.dormant);

            newX = EinkFloatView.SHARED_STATE.getPosX();
            int newY = EinkFloatView.SHARED_STATE.getPosY();
            FloatViewManager.getInstance().dragTo(newX, newY);
            FloatViewManager.getInstance().refreshViews();
            this.floatView.invalidate();
        }
    }

    /**
     * Returns to idle with enabled cleared and both pending tasks removed. It is also called from
     * initView, so the record must already exist.
     */
    final void resetDefaultTouch() {
        this.defaultTouchState.enabled = false;
        this.defaultTouchState.type = 0;
        if (this.defaultTouchState.showTask != null) {
            removeCallbacks(this.defaultTouchState.showTask);
        }

        if (this.defaultTouchState.hideTask != null) {
            removeCallbacks(this.defaultTouchState.hideTask);
        }
    }

    /**
     * Unlike the default reset, only a show task exists for this sequence.
     */
    private void resetExpandTouch() {
        this.expandTouchState.enabled = false;
        this.expandTouchState.type = 0;
        if (this.expandTouchState.showTask != null) {
            removeCallbacks(this.expandTouchState.showTask);
        }
    }

    /**
     * Marks the expand sequence as timed out. At stage 2 the finger lifted after a first touch and
     * no second touch has come: selection mode is exited, the sequence is reset, dormant is
     * re-read and, unless dormant, collapse is rescheduled. At other stages only enabled is set,
     * so the coming up is treated as a plain tap.
     */
    static void onExpandTimeout(EinkAbstractView eink) {
        eink.expandTouchState.enabled = true;
        if (eink.expandTouchState.type == 2) {
            if (eink.floatView instanceof EinkFloatView) {
                ((EinkFloatView) eink.floatView).exitSelectionMode();
            }
            eink.resetExpandTouch();
            eink.dormant = EinkFloatView.SHARED_STATE.isDormant();
            if (!eink.dormant) {
                eink.scheduleCollapse();
            }
        }
    }

    static void scheduleRefresh(EinkAbstractView eink) {
        // Created once and reposted, so repeated calls within 100 ms push the run back.
        if (eink.refreshRunnable == null) {
            eink.refreshRunnable = new EinkHideMenuTask(eink);
        }
        if (eink.refreshRunnable != null) {
            eink.removeCallbacks(eink.refreshRunnable);
        }
        eink.postDelayed(eink.refreshRunnable, 100L);
    }

    static void cancelRefresh(EinkAbstractView eink) {
        if (eink.refreshRunnable != null) {
            eink.removeCallbacks(eink.refreshRunnable);
        }
    }

    /**
     * Set float clip area.
     * @param enable Whether set region.
     */
    final void setFloatClip(boolean enable) {
        // Looks up android.eink.EPDCDevice.setFloatClip through reflection on each call and
        // invokes it as a static method. Enabling passes a full-screen rectangle from the real
        // screen size; disabling passes null. Failures are only logged: a missing class or method
        // logs the not-found message, and other reflection failures log the default one.
        String message = "setFloatClip, exception occurs while invoking";
        try {
            Class bin = Class.forName("android.eink.EPDCDevice");
            Method method = bin.getDeclaredMethod("setFloatClip", String.class,Rect.class);
            if (enable) {
                Point max = DisplayUtils.getRealScreenSize();
                this.clipRect.set(0, 0, max.x, max.y);
                method.invoke(null, "EinkFloatViewFloatClip", this.clipRect);
            } else {
                method.invoke(null, "EinkFloatViewFloatClip", null);
            }
            return;
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            message = "setFloatClip, class or method not find";
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            // Reported with the default message below.
        }
        FloatTaskLog.warn(TAG, message);
    }

    public EinkAbstractView(Context context) {
        super(context);
        initView();
    }

    public EinkAbstractView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EinkAbstractView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs after AbstractView's constructor has set up its own fields. Each touch-state record is
     * created before its reset, because the resets dereference it.
     */
    private void initView() {
        setOnHoverListener(new EinkHoverListener(this));
        this.dragging = false;
        this.pressedInBall = false;
        this.defaultTouchState = new FloatViewConfig(null);
        this.resetDefaultTouch();
        this.touchInactive = false;
        this.expandTouchState = new FloatViewConfig(null);
        this.resetExpandTouch();
        this.ignoreTouch = false;
        this.dormant = false;
        this.clipRect = new Rect();
    }

    /**
     * Tap handling is disabled. This class's onTouchEvent never feeds the GestureDetector in any
     * case.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * A no-op, so the base class's 3 s hide timer is never armed for this view.
     */
    @Override
    public void scheduleHide() {
    }

    /**
     * Becoming visible restarts the collapse timer unless dormant. Any other visibility cancels
     * it and clears the clip.
     */
    public void handleVisibilityChange(int visibility) {
        FloatTaskLog.info(TAG, "visibility changed, new visibility is " + visibility);
        if (visibility == VISIBLE) {
            if (!this.dormant) {
                scheduleCollapse();
            }
        } else {
            cancelCollapse();
            setFloatClip(false);
        }
    }

    /**
     * Schedule collapse and leave the dormant state.
     */
    public void resetFloatView() {
        FloatTaskLog.info(TAG, "reset float view");
        scheduleCollapse();
        // scheduleCollapse clears the local dormant flag first; the shared flag is cleared
        // afterwards.
        EinkFloatView.SHARED_STATE.setDormant(false);
    }

    /**
     * Cancel the pending collapse and clear clip region.
     */
    public void stopFloatView() {
        FloatTaskLog.info(TAG, "stop float view");
        cancelCollapse();
        setFloatClip(false);
    }

    /**
     * Does nothing before the first scheduleCollapse has created the runnable.
     */
    public void cancelCollapse() {
        if (collapseRunnable != null) {
            removeCallbacks(collapseRunnable);
        }
    }

    public boolean isDormant() {
        return this.dormant;
    }

    /**
     * Clears dormant immediately, then restarts the single reused 5 s collapse task.
     */
    public void scheduleCollapse() {
        if (collapseRunnable == null) {
            collapseRunnable = new EinkShowMenuTask(this);
        }
        // Only the local flag is cleared here; SHARED_STATE's dormant flag is left as it is.
        this.dormant = false;
        cancelCollapse();
        postDelayed(collapseRunnable, 5000L);
    }


}
