/*
 * E-ink variant of the floating button, driven by taps in raw screen coordinates. Outside
 * selection mode only a tap on button 0 does anything: it expands the menu. Inside selection mode,
 * down and move events highlight the button under the finger, and a tap runs one of four actions,
 * closes the menu, or is ignored. All geometry, hit testing and drawing go through the static
 * SHARED_STATE. Every move is first passed to clampPosition and, when that returns true, applied
 * through FloatViewManager moveTo, reportDragEnd and refreshViews.
 */
package com.huawei.android.FloatTasks.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.FloatTasks.R;
import com.huawei.android.FloatTasks.eink.EinkUtils;
import com.huawei.android.FloatTasks.gesture.GestureManager;
import com.huawei.android.view.HwInkScreenEx;

public class EinkFloatView extends FloatView {
    /**
     * Static, so every instance and the e-ink tasks read and write one layout; onDraw pushes this
     * instance's fields into it before each draw.
     */
    public static final ButtonLayout SHARED_STATE = new ButtonLayout();
    private static final String TAG = EinkFloatView.class.getSimpleName();
    /**
     * True while the menu is expanded; updateHoverSelection and menu actions depend on it.
     */
    private boolean inSelectionMode;
    /**
     * 0 means no button is picked; 1 to 4 are the button ids returned by hitTestButtonId.
     */
    private int selectedMenu;
    /**
     * Refresh mode read through EinkUtils; button 4 toggles it between 0 and 1 and writes it back.
     */
    private int freshMode;

    /**
     * Empty override: handleTouchEvent here never reports a slide event to a callback.
     */
    @Override
    public void setCallback(FloatViewCallback floatViewCallback) {
    }

    /**
     * The dormant state lives in SHARED_STATE, where moveView and enterSelectionMode set it.
     */
    @Override
    public void setDormant(boolean isDormant) {
        // Do nothing
    }

    /**
     * Each constructor calls initState after super, so freshMode reflects the stored setting at
     * creation time.
     */
    public EinkFloatView(Context context) {
        super(context);
        initState();
    }

    public EinkFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    public EinkFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initState();
    }

    /**
     * Always leaves selection mode first, so clampPosition is asked for the collapsed layout. When
     * clampPosition returns false nothing is moved, reported or redrawn. The dormant flag is
     * stored in SHARED_STATE.
     */
    private void moveView(int left, int top, boolean dormant) {
        inSelectionMode = false;
        if (SHARED_STATE.clampPosition(left, top, inSelectionMode, true, dormant)) {
            SHARED_STATE.setDormant(dormant);
            SHARED_STATE.setExpanded(inSelectionMode);
            FloatViewManager.getInstance().moveTo(SHARED_STATE.getPosX(), SHARED_STATE.getPosY());
            FloatViewManager.getInstance().reportDragEnd();
            FloatViewManager.getInstance().refreshViews();
            invalidate();
        }
    }

    /**
     * Redraws only when the hovered button changes: moving from button 1 onto button 2 sets
     * selectedMenu to 2 and invalidates, while moving within button 2 does not.
     */
    private void updateHoverSelection(int pointX, int pointY) {
        if (!this.inSelectionMode) {
            return;
        }
        int lastSelectionItem = this.selectedMenu;
        this.selectedMenu = SHARED_STATE.hitTestButtonId(pointX, pointY);
        if (lastSelectionItem != this.selectedMenu) {
            invalidate();
        }
    }

    private void initState() {
        this.inSelectionMode = false;
        this.selectedMenu = 0;
        this.freshMode = EinkUtils.getRefreshMode(getContext());
    }

    /**
     * Keeps the base Y and takes the X from getEdgeInset, then moves as dormant, which also
     * collapses the menu.
     */
    public void moveToEdge() {
        final int boundaryLeftX = SHARED_STATE.getBaseX();
        final int posY = SHARED_STATE.getBaseY();
        final int finalX = SHARED_STATE.getEdgeInset(boundaryLeftX);
        moveView(finalX, posY, true);
    }

    @Override
    public void handleTouchEvent(MotionEvent event) {
        // A null event is logged and ignored.
        if (event == null) {
            FloatTaskLog.error(TAG, "setTouchEvent, event is null");
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                updateHoverSelection((int) event.getRawX(), (int) event.getRawY());
                break;
            // The action is decided on release; down and move only change the highlight.
            case MotionEvent.ACTION_UP:
                final int positionX = (int) event.getRawX();
                final int positionY = (int) event.getRawY();
                if (!this.inSelectionMode) {
                    if (SHARED_STATE.isTouchingButton0(positionX, positionY)) {
                        enterSelectionMode();
                    }
                } else {
                    // A second tap on button 0 closes the menu before any hit test is done.
                    if (SHARED_STATE.isTouchingButton0(positionX, positionY)) {
                        exitSelectionMode();
                        break;
                    }
                    this.selectedMenu = SHARED_STATE.hitTestButtonId(positionX, positionY);
                    // No button hit: a tap outside the hit area closes the menu, a tap inside it
                    // only logs and keeps the menu open.
                    if (selectedMenu == 0) {
                        if (SHARED_STATE.isOutsideHitArea(positionX, positionY)) {
                            exitSelectionMode();
                        } else {
                            FloatTaskLog.info(TAG, "touch other area");
                        }
                        break;
                    }
                    // Ids 1 and 2 run the gesture action with the same number, id 3 clears
                    // residual shadows and id 4 toggles the refresh mode.
                    if (selectedMenu == 1) {
                        GestureManager.getInstance().doGestureAction(1);
                    } else if (selectedMenu == 2) {
                        GestureManager.getInstance().doGestureAction(2);
                    } else if (selectedMenu == 3) {
                        HwInkScreenEx.clearResidualShadows();
                    } else if (selectedMenu == 4) {
                        // Only 1 goes to 0; 0 or any other value goes to 1. A null toast is
                        // skipped, and the new mode is saved either way.
                        if (freshMode == 1) {
                            freshMode = 0;
                            Toast toast = EinkUtils.makeToast(getContext(), R.string.eink_normal_fresh_mode_switch,
                                Toast.LENGTH_SHORT);
                            if (toast != null) {
                                toast.show();
                            }
                        } else {
                            freshMode = 1;
                            Toast toast = EinkUtils.makeToast(getContext(), R.string.eink_smart_fresh_mode_switch,
                                Toast.LENGTH_SHORT);
                            if (toast != null) {
                                toast.show();
                            }
                        }
                        EinkUtils.setRefreshMode(getContext(), freshMode);
                    } else {
                        FloatTaskLog.info(TAG, "no submenu is selected");
                    }
                    // After an action the highlight is cleared and the view is redrawn, but the
                    // menu stays open.
                    selectedMenu = 0;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                updateHoverSelection((int) event.getRawX(), (int) event.getRawY());
                break;
            default:
                break;
        }
    }

    /**
     * clampPosition is asked for the expanded layout with the fourth flag false and dormant false.
     * When it fails nothing moves, but the refresh mode is still re-read and the views are
     * refreshed and redrawn.
     */
    public void enterSelectionMode() {
        inSelectionMode = true;
        if (SHARED_STATE.clampPosition(SHARED_STATE.getBaseX(), SHARED_STATE.getBaseY(), inSelectionMode, false, false)) {
            SHARED_STATE.setExpanded(inSelectionMode);
            SHARED_STATE.setDormant(false);
            SHARED_STATE.setDirection(SHARED_STATE.getEdgeState());
            FloatViewManager.getInstance().moveTo(SHARED_STATE.getPosX(), SHARED_STATE.getPosY());
            FloatViewManager.getInstance().reportDragEnd();
        }
        // Re-read every time the menu opens, so a mode changed elsewhere shows up on button 4.
        freshMode = EinkUtils.getRefreshMode(getContext());
        FloatViewManager.getInstance().refreshViews();
        invalidate();
    }

    /**
     * Shadows are cleared before the dormant move, so the cleanup happens before the relayout.
     */
    public void refreshInkScreen() {
        HwInkScreenEx.clearResidualShadows();
        moveView(SHARED_STATE.getBaseX(), SHARED_STATE.getBaseY(), true);
    }

    /**
     * Same move as refreshInkScreen with dormant false, so dormant is cleared and no shadows are
     * cleared.
     */
    public void updateLayoutNoAnim() {
        moveView(SHARED_STATE.getBaseX(), SHARED_STATE.getBaseY(), false);
    }

    /**
     * No clamp or move here: only the expanded flag changes. selectedMenu keeps its value.
     */
    public void exitSelectionMode() {
        this.inSelectionMode = false;
        SHARED_STATE.setExpanded(false);
        FloatViewManager.getInstance().reportDragEnd();
        FloatViewManager.getInstance().refreshViews();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Because SHARED_STATE is shared, these setters must run on every draw; otherwise another
        // instance's state would be painted.
        SHARED_STATE.setExpanded(this.inSelectionMode);
        SHARED_STATE.setSelectedKey(this.selectedMenu);
        SHARED_STATE.setRefreshMode(this.freshMode);
        SHARED_STATE.drawButtons(canvas);
    }

    @Override
    public WindowManager.LayoutParams createLayoutParams(int[] pos) {
        // The window is the border width wide and twice the border height tall, centred on pos,
        // which needs at least two entries. For example, a width of 60 and a height of 40 give a
        // 60x80 window, and pos (500,300) places it at x=470, y=260.
        super.createLayoutParams(pos);
        // Called after super so that super can fill layoutParams; width, height, x and y are then
        // replaced with the button geometry.
        this.layoutParams.width = SHARED_STATE.getBorderWidth();
        this.layoutParams.height = SHARED_STATE.getBorderHeight() * 2;
        this.layoutParams.x = pos[0] - layoutParams.width / 2;
        this.layoutParams.y = pos[1] - layoutParams.height / 2;
        SHARED_STATE.setBounds(this.layoutParams.x, this.layoutParams.y, pos[0], pos[1]);
        return this.layoutParams;
    }

    @Override
    public int getMinWidth() {
        return SHARED_STATE.getButton0Height();
    }

    @Override
    public int getOpacity() {
        // 0xFF is 255, fully opaque.
        return 0xFF;
    }

    @Override
    public int getDefaultHeight() {
        // Square: the default height equals the default width.
        return getDefaultWidth();
    }

    @Override
    public int getDefaultWidth() {
        return SHARED_STATE.getButton0Width();
    }
}
