/*
 * Draws a thumb drawable whose size and place come from a ScrollbarCallback that reads the bound
 * view's extent, offset and range. With fast scroll on, it turns a drag of the thumb into scrollBy
 * calls on a ScrollbarMarker. thumbTop and thumbHeight are recomputed by computeThumb on every
 * draw and touch, so a scroll listener only has to call onScrollableViewChanged to trigger a
 * redraw. Without a scroll callback nothing is drawn, and without a touch callback touches go to
 * the base view.
 */
package com.huawei.uikit.hwscrollbarview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A scrollbar drawn beside a scrollable view: its HwScrollbarDrawable thumb follows the view's
 * scroll position, and with fast scroll on, dragging the thumb scrolls the view.
 */
public class HwScrollbarView extends View {
    /**
     * One binder shared by every scrollbar, handed out by getScrollbarBinder.
     */
    private static final ScrollViewBinder SCROLLBAR_BINDER = new ScrollViewBinder();

    private final HwScrollbarDrawable thumb = new HwScrollbarDrawable();

    private View scrollableView;

    private boolean isFastScroll;

    private ScrollbarCallback scrollCallback;

    private ScrollbarMarker touchCallback;

    private int thumbTop;

    private int thumbHeight;

    private boolean isDragging;

    private float lastY;

    public HwScrollbarView(Context context) {
        this(context, null);
    }

    public HwScrollbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwScrollbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumb.applyStyle(context, attrs, defStyleAttr);
        // As the drawable's callback, this view redraws when the drawable invalidates itself;
        // verifyDrawable accepts it for that.
        thumb.setCallback(this);
    }

    public static ScrollbarBinder getScrollbarBinder() {
        return SCROLLBAR_BINDER;
    }

    public View getScrollableView() {
        return scrollableView;
    }

    public void setScrollableView(View view, boolean isFastScroll) {
        this.scrollableView = view;
        this.isFastScroll = isFastScroll;
        invalidate();
    }

    public void setScrollCallback(ScrollbarCallback callback) {
        this.scrollCallback = callback;
        invalidate();
    }

    public void setTouchCallback(ScrollbarMarker callback) {
        this.touchCallback = callback;
    }

    /**
     * Called when the bound view scrolls.
     */
    void onScrollableViewChanged() {
        invalidate();
    }

    /**
     * Places the thumb: its height is the visible share of the track (at least the bar's width)
     * and its top the scrolled share of the free track. False when there is nothing to scroll.
     */
    private boolean computeThumb() {
        if (scrollCallback == null) {
            return false;
        }
        int extent = scrollCallback.getScrollExtent();
        int range = scrollCallback.getScrollRange();
        int track = getHeight() - getPaddingTop() - getPaddingBottom();
        // range <= extent also rules out a division by zero at range - extent below.
        if (range <= extent || track <= 0) {
            return false;
        }
        // Example: a track of 1000, extent 500, range 2000 and a 24 px wide view give a thumb of
        // max(250, 24) = 250 px; at offset 750 the top is padding + 750 * 750 / 1500 = 375.
        thumbHeight = Math.min(track, Math.max(track * extent / range, getWidth()));
        // The offset is clamped to 0..range - extent, so overscroll never pushes the thumb off the
        // track.
        int offset = Math.max(0, Math.min(scrollCallback.getScrollOffset(), range - extent));
        // The long product keeps (track - thumbHeight) * offset from overflowing int on long
        // content.
        thumbTop = getPaddingTop() + (int) ((long) (track - thumbHeight) * offset / (range - extent));
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrapped, the view is as wide as the thumb gets.
        setMeasuredDimension(resolveSize(thumb.getIntrinsicWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
            getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (computeThumb()) {
            thumb.setBounds(getPaddingLeft(), thumbTop, getWidth() - getPaddingRight(), thumbTop + thumbHeight);
            thumb.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isFastScroll || touchCallback == null || event == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press on the thumb starts a drag.
                if (!computeThumb() || event.getY() < thumbTop || event.getY() > thumbTop + thumbHeight) {
                    // Returning false hands the gesture back, so no further events of it reach
                    // this view.
                    return false;
                }
                // isDragging marks the gesture as a thumb drag, and setPressed sets the pressed
                // drawable state.
                isDragging = true;
                lastY = event.getY();
                setPressed(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isDragging && computeThumb()) {
                    // A thumb move over the free track maps to the same share of the scroll range.
                    int freeTrack = getHeight() - getPaddingTop() - getPaddingBottom() - thumbHeight;
                    int range = scrollCallback.getScrollRange() - scrollCallback.getScrollExtent();
                    if (freeTrack > 0) {
                        // Example: a free track of 750 and 1500 of scroll range past the extent
                        // turn a 10 px finger move into scrollBy(20).
                        touchCallback.scrollBy(Math.round((event.getY() - lastY) * range / freeTrack));
                    }
                    // lastY moves on each event, so each call scrolls by the step since the
                    // previous one.
                    lastY = event.getY();
                }
                return isDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel end the drag and clear the pressed state; the result says whether
                // this view was dragging.
                boolean wasDragging = isDragging;
                isDragging = false;
                setPressed(false);
                return wasDragging;
            default:
                return isDragging;
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The pressed state widens the thumb through the drawable's own animation.
        thumb.setState(getDrawableState());
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without accepting the thumb here, the drawable's invalidations and scheduled frames
        // would be ignored.
        return who == thumb || super.verifyDrawable(who);
    }
}
