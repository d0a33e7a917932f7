/*
 * Draws one small dot per pager page and a wider rounded focus on the selected page, all read from
 * the inherited dotsState and moved by the inherited manager. Pager selections, taps and drags all
 * end in startScrollAnimation or startJumpAnimation, whose frames come back through
 * onFocusAnimationUpdate and onSpringUpdate and redraw the view. selectedPage is shared by every
 * path: the tap and drag paths set it before moving the pager, so the pager's onPageSelected finds
 * it equal and starts no second animation. layoutDots must have run with a known count and size
 * before any animation or touch does anything.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Map;

/**
 * A row of dots for the pages of a ViewPager; the current page is a wider focus. The focus follows
 * the pager, a tap on a dot or a drag across the dots moves the pager, and the pager's page events
 * go on to the listener given with setOnPageChangeListener.
 */
public class HwDotsPageIndicator extends DotIndicatorBase implements IndicatorHost {
    /**
     * Shared length, in milliseconds, of the three parallel parts of a page move (dot slide,
     * leading edge, trailing edge); a tap's jump takes JUMP_DURATION and a press or release
     * PRESS_DURATION.
     */
    private static final long SCROLL_DURATION = 250L;
    private static final long JUMP_DURATION = 300L;
    private static final long PRESS_DURATION = 100L;
    /**
     * Growth of a pressed dot's radius at full press progress.
     */
    private static final float PRESS_GROWTH = 0.5f;
    private static final int FOCUS_COLOR = 0xFF007DFF;
    private static final int DOT_COLOR = 0x4D000000;

    ViewPager viewPager;
    /**
     * Gets the pager's page events (the settings screen's page controller).
     */
    ViewPager.OnPageChangeListener pageListener;
    /**
     * Told of drags across the dots: each dot reached, then the page it ends on.
     */
    OnPageChangeListener dragListener;
    private OnDotRangeChangeListener clickListener;
    /**
     * The page the focus shows or moves to.
     */
    int selectedPage;
    /**
     * True while the focus moves to a higher index.
     */
    boolean isForwardScroll;
    private int dotCount;
    /**
     * Registered on the pager's adapter in setViewPager and removed again when the pager changes.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver(this);
    /**
     * Forwards every pager event to pageListener; for a page not chosen here, it also moves the
     * focus from the old selectedPage.
     */
    private final ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageListener != null) {
                pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A page the indicator itself chose (tap, drag) is already on its way there.
            if (position != selectedPage) {
                int from = selectedPage;
                selectedPage = position;
                startScrollAnimation(from, position);
            }
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(state);
            }
        }
    };
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The sizes below are in pixels, fixed at construction from the display density.
     */
    private final float radius;
    private final float focusWidth;
    private final int dotGap;
    private final int touchHeight;
    private final int touchSlop;
    private float downX;
    private int pressedIndex = -1;
    private boolean isDragging;

    public HwDotsPageIndicator(Context context) {
        this(context, null);
    }

    public HwDotsPageIndicator(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HwDotsPageIndicator(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Sizes are given in dp and scaled by density: at density 2 the dot radius is 6 px, the
        // focus 24 px wide, the gap 12 px and the touch band 48 px tall.
        float density = getResources().getDisplayMetrics().density;
        this.radius = 3.0f * density;
        this.focusWidth = 12.0f * density;
        this.dotGap = Math.round(6.0f * density);
        this.touchHeight = Math.round(24.0f * density);
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // manager is inherited; every animation below runs through it.
        this.manager = new DotsAnimationManager();
    }

    /**
     * Follows this pager: one dot per page of its adapter, the focus on its current item.
     */
    public void setViewPager(ViewPager pager) {
        // Detaches from the old pager and its current adapter first, so a replaced pager no longer
        // moves this view.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this.pagerListener);
            if (this.viewPager.getAdapter() != null) {
                this.viewPager.getAdapter().unregisterDataSetObserver(this.dataObserver);
            }
        }
        this.viewPager = pager;
        // A null pager only detaches; the dots drawn so far stay.
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(this.pagerListener);
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(this.dataObserver);
        }
        // The focus starts on the pager's current item, not on 0.
        this.selectedPage = pager.getCurrentItem();
        // No adapter means zero dots, which draw nothing and make touches fall through to the base
        // view.
        refreshDotCount(this, adapter == null ? 0 : adapter.getCount());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    public void setOnDragListener(OnPageChangeListener listener) {
        this.dragListener = listener;
    }

    public void setOnDotClickListener(OnDotRangeChangeListener listener) {
        this.clickListener = listener;
    }

    /**
     * A new page count: the dots are laid out again at rest, the focus on the pager's page.
     */
    static void refreshDotCount(HwDotsPageIndicator indicator, int count) {
        // requestLayout follows because onMeasure's width depends on dotCount. layoutDots does
        // nothing for a count of 0 or less, and onDraw then draws nothing.
        indicator.dotCount = count;
        if (indicator.viewPager != null) {
            indicator.selectedPage = indicator.viewPager.getCurrentItem();
        }
        indicator.layoutDots();
        indicator.requestLayout();
        indicator.invalidate();
    }

    void setAnimating(boolean animating) {
        this.dotsState.setAnimating(animating);
    }

    /**
     * With animations switched off the timed animations jump to their ends; no spring takes over
     * from them then.
     */
    boolean isAnimationBlocked() {
        return !ValueAnimator.areAnimatorsEnabled();
    }

    void startSpringAnimation(boolean isForward, float startPosition, float endPosition, float stiffness,
            float dampingRatio) {
        // Only the positions, spring constants and host are set; duration stays 0 and the
        // interpolator null.
        DotAnimationParamsBuilder builder = new DotAnimationParamsBuilder();
        builder.setStartPosition(startPosition).setEndPosition(endPosition).setStiffness(stiffness)
                .setDampingRatio(dampingRatio).setHost(this);
        this.manager.startSpring(isForward, new DotAnimationParams(builder));
    }

    /**
     * A frame of the focus move: the shift carries the leading edge, the size the trailing one.
     */
    void onFocusAnimationUpdate(boolean isSize, float position) {
        // isSize != isForwardScroll picks the edge. Going forward, the shift (false) moves the end
        // edge and the size (true) the start edge; going back, the roles swap.
        setFocusEdge(isSize != this.isForwardScroll, position);
    }

    /**
     * A frame of the spring, which carries the leading edge: the end edge going forward.
     */
    void onSpringUpdate(boolean isForward, float position) {
        setFocusEdge(isForward, position);
    }

    private void setFocusEdge(boolean isEnd, float position) {
        DotsLayoutState state = this.dotsState;
        if (isEnd) {
            // Both the logical coordinates and the drawn rect side change, so the next frame and
            // the next move read the same edge.
            state.setCoordinates(state.getStartX(), state.getStartY(), position, state.getEndY());
            state.setRightRect(position);
        } else {
            state.setCoordinates(position, state.getStartY(), state.getEndX(), state.getEndY());
            state.setLeftRect(position);
        }
        invalidate();
    }

    /**
     * Lays the dots out at rest, centred in the view, the focus on the selected page.
     */
    private void layoutDots() {
        // Without dots there is no width to centre; the state keeps what it had.
        if (this.dotCount <= 0) {
            return;
        }
        DotsLayoutState state = this.dotsState;
        state.setRtl(getLayoutDirection() == LAYOUT_DIRECTION_RTL);
        state.setDotCount(this.dotCount);
        state.setRadius(this.radius);
        state.setItemWidth(this.focusWidth);
        state.setItemSpacing(this.dotGap);
        // Example at density 2 with 5 dots in a 200 px wide view without padding: the row is 4 *
        // (12 + 12) + 24 = 120 px, so it starts at x = 40.
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        state.initCenters(getPaddingLeft() + ((contentWidth - getDotsWidth()) / 2.0f));
        // The dots are centred vertically in the padded area, and the focus rect reaches one
        // radius above and below that centre.
        float centerY = getPaddingTop() + ((getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f);
        state.setRectTop(centerY - this.radius);
        state.setRectBottom(centerY + this.radius);
        state.setColor(FOCUS_COLOR);
        // selectedPage is clamped into 0..dotCount - 1, so a pager item beyond a shrunken count
        // still lands on the last dot.
        state.setCurrentIndex(Math.max(0, Math.min(this.selectedPage, this.dotCount - 1)));
        state.refresh();
    }

    private float getDotsWidth() {
        // n dots take n - 1 round dots, each with the gap after it, plus the focus width. For
        // example, 5 dots at radius 3, gap 6 and focus 12 give 4 * 12 + 12 = 60 dp.
        return ((this.dotCount - 1) * ((this.radius * 2.0f) + this.dotGap)) + this.focusWidth;
    }

    /**
     * Moves the focus one or more dots: the other dots slide aside, the leading edge of the focus
     * runs ahead and a spring lands it (with more damping the farther it goes), the trailing edge
     * follows late.
     */
    void startScrollAnimation(int from, int to) {
        DotsLayoutState state = this.dotsState;
        // Skipped until layoutDots has set the dot positions, and for a target outside the dots.
        if (this.dotCount <= 0 || to < 0 || to >= this.dotCount || state.getDotPositions() == null) {
            return;
        }
        // Set first, so that the animations cancelled below leave the state alone.
        setAnimating(true);
        // Any running move, jump or spring is stopped, so the new move starts from the focus as it
        // is drawn now.
        this.manager.cancelPrimaryTransition();
        this.manager.cancelShift();
        this.manager.cancelSize();
        this.manager.cancelSpring();
        boolean forward = to > from;
        this.isForwardScroll = forward;
        // The logical edges of the focus as it is drawn now (the rect getters read them mirrored).
        float start = state.getRectRight();
        float end = state.getRectLeft();
        state.setCoordinates(start, state.getRectTop(), end, state.getRectBottom());
        // The focus's rest edges at the target dot.
        float targetStart = state.getRightLimitEnd(to);
        float targetEnd = state.getRightLimit(to);
        // The index and the focus flag change at once, so onDraw hides the round dot at the target
        // and draws the moving focus instead.
        state.setCurrentIndex(to);
        state.setFocusState(true);
        // The leading edge heads for the far edge of the target: the end edge going forward, the
        // start edge going back.
        float leadTarget = forward ? targetEnd : targetStart;
        int distance = Math.abs(to - from);
        float threshold = getMaxDifferenceFraction();
        // A move across several dots gets ScrollStartCallback, told the distance, with
        // DotRefreshCallback passed to it; a one-dot move gets ScrollThresholdCallback with both
        // target edges. Both take getMaxDifferenceFraction() and the reversed direction.
        DotAnimationCallback leadCallback = distance > 1
                ? new ScrollStartCallback(this, threshold, !forward, distance, leadTarget, new DotRefreshCallback(this, this))
                : new ScrollThresholdCallback(this, threshold, !forward, targetStart, targetEnd);
        // The round dots slide from their current positions to the rest centres for the target.
        this.manager.startOffsetsAnimation(new DotAnimationParams(new DotAnimationParamsBuilder()
                .setStartOffsets(state.getDotPositions()).setEndOffsets(state.getCenterXs(to))
                .setInterpolator(getStandardInterpolator()).setDuration(SCROLL_DURATION).setHost(this)));
        // The leading edge starts where it is drawn now and uses the accelerate interpolator;
        // leadCallback is attached to it.
        this.manager.startShift(new DotAnimationParams(new DotAnimationParamsBuilder()
                .setStartPosition(forward ? end : start).setEndPosition(leadTarget)
                .setInterpolator(getAccelerateInterpolator()).setDuration(SCROLL_DURATION).setHost(this)
                .setCallback(leadCallback)));
        // The trailing edge goes to the near edge of the target with the sharp interpolator and
        // ScrollEndCallback attached. All three parts share the same 250 ms.
        this.manager.startSize(new DotAnimationParams(new DotAnimationParamsBuilder()
                .setStartPosition(forward ? start : end).setEndPosition(forward ? targetStart : targetEnd)
                .setInterpolator(getSharpInterpolator()).setDuration(SCROLL_DURATION).setHost(this)
                .setCallback(new ScrollEndCallback(this, true))));
    }

    /**
     * A tap moves the whole row at once to its rest for the tapped dot; when it lands the page
     * listener hears the page.
     */
    private void startJumpAnimation(int to) {
        // The edge moves and the spring stop; the whole-row transition takes their place.
        this.manager.cancelShift();
        this.manager.cancelSize();
        this.manager.cancelSpring();
        // startState is the layout as drawn now, and endState the rest layout with the focus on
        // the tapped dot; the transition runs between the two.
        DotsLayoutState startState = this.dotsState.copy();
        DotsLayoutState endState = this.dotsState.copy();
        endState.setCurrentIndex(to);
        endState.refresh();
        // The live index changes at once, so touches and draws during the jump already see the new
        // dot.
        this.dotsState.setCurrentIndex(to);
        this.manager.startPrimaryTransition(new DotAnimationParams(new DotAnimationParamsBuilder()
                .setStartState(startState).setEndState(endState).setInterpolator(getStandardInterpolator())
                .setDuration(JUMP_DURATION).setHost(this).setCallback(newPageSelectCallback(false))));
    }

    /**
     * PageSelectCallback tells the page listener, so there is none without a listener.
     */
    private DotAnimationCallback newPageSelectCallback(boolean notifyListener) {
        // Null when no page listener is set, so the animation then runs with no callback.
        return this.pageListener == null ? null : new PageSelectCallback(this, notifyListener);
    }

    /**
     * The dot whose rest slot is nearest to x.
     */
    private int getDotIndex(float x) {
        // A linear scan where strict < keeps the lower index on a tie: with slots at 10, 30 and 50
        // and x = 20, index 0 wins.
        int index = 0;
        for (int i = 1; i < this.dotCount; i++) {
            if (Math.abs(this.dotsState.getLimitForDirection(true, i) - x)
                    < Math.abs(this.dotsState.getLimitForDirection(true, index) - x)) {
                index = i;
            }
        }
        return index;
    }

    private void startPressAnimation(int index, float fromValue, float toValue, DotAnimationCallback callback) {
        // Runs one dot's press progress for PRESS_DURATION. The second argument tells the manager
        // whether it is the focused dot, whose growth onDraw reads from getFocusProgress instead
        // of the per-dot values.
        this.manager.startDotAnimation(index, index == this.dotsState.getCurrentIndex(),
                new DotAnimationParams(new DotAnimationParamsBuilder().setFromValue(fromValue).setToValue(toValue)
                        .setInterpolator(getStandardInterpolator()).setDuration(PRESS_DURATION).setHost(this)
                        .setCallback(callback)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the dots are laid out, touches go to the base view.
        if (this.dotCount <= 0 || this.dotsState.getDotPositions() == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = x;
                this.isDragging = false;
                // ACTION_DOWN is always consumed so that the move and up events follow; the dot
                // nearest the finger starts growing.
                this.pressedIndex = getDotIndex(x);
                startPressAnimation(this.pressedIndex, 0.0f, 1.0f, null);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only past the system touch slop. The parent is then told not to
                // intercept, so a scrolling container around this view does not take over the
                // gesture.
                if (!this.isDragging && Math.abs(x - this.downX) > this.touchSlop) {
                    this.isDragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (this.isDragging) {
                    dragTo(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (this.isDragging) {
                    // Releasing after a drag shrinks the pressed dot and hands PageSelectCallback
                    // the page listener; the pager has already moved during the drag.
                    startPressAnimation(this.pressedIndex, 1.0f, 0.0f, newPageSelectCallback(true));
                } else {
                    // A tap shrinks the dot pressed at down but selects the dot under the finger
                    // at up, which may be a different one.
                    startPressAnimation(this.pressedIndex, 1.0f, 0.0f,
                            new DotRemoveAnimationCallback(this, this.pressedIndex, this));
                    clickDot(getDotIndex(x));
                    // performClick runs the view's click handling and accessibility event for the
                    // tap.
                    performClick();
                }
                this.isDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture shrinks the pressed dot back without selecting anything.
                startPressAnimation(this.pressedIndex, 1.0f, 0.0f,
                        new DotRemoveAnimationCallback(this, this.pressedIndex, this));
                this.isDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void clickDot(int index) {
        int from = this.selectedPage;
        // The click listener hears every tap, including one on the dot already selected.
        if (this.clickListener != null) {
            this.clickListener.onDotRangeChanged(from, index);
        }
        if (index != from) {
            // selectedPage is set before setCurrentItem, so the pager's onPageSelected sees no
            // change and leaves the jump alone.
            this.selectedPage = index;
            startJumpAnimation(index);
            if (this.viewPager != null) {
                this.viewPager.setCurrentItem(index, true);
            }
        }
    }

    /**
     * The focus and the pager follow the finger to the dot under it; the drag listener hears each
     * dot reached, with how far the finger is from the old dot towards the new one.
     */
    private void dragTo(float x) {
        int index = getDotIndex(x);
        int from = this.selectedPage;
        if (index == from) {
            // Staying over the same dot does nothing, so each dot reached is reported once.
            return;
        }
        // As in clickDot, selectedPage changes first so the pager's event starts no second move.
        this.selectedPage = index;
        startScrollAnimation(from, index);
        if (this.dragListener != null) {
            float fromX = this.dotsState.getLimitForDirection(true, from);
            float toX = this.dotsState.getLimitForDirection(true, index);
            // Example: an old slot at 10, a new slot at 30 and the finger at 25 give (25 - 10) /
            // (30 - 10) = 0.75; a finger past the new slot gives more than 1.
            this.dragListener.onPageScrolled((x - fromX) / (toX - fromX), from, index);
        }
        if (this.viewPager != null) {
            this.viewPager.setCurrentItem(index, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the row width plus padding, and for a fixed 24 dp touch band in height;
        // resolveSize lets an exact or at-most spec override either.
        int width = getPaddingLeft() + getPaddingRight() + (this.dotCount > 0 ? Math.round(getDotsWidth()) : 0);
        int height = getPaddingTop() + getPaddingBottom() + this.touchHeight;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The row is centred again for the new size, since an earlier layoutDots may have run with
        // a width of 0.
        layoutDots();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DotsLayoutState state = this.dotsState;
        float[] positions = state.getDotPositions();
        if (this.dotCount <= 0 || positions == null) {
            return;
        }
        RectF rect = state.getRect();
        float centerY = rect.centerY();
        Map<?, ?> progress = state.getValueOverrides();
        this.paint.setColor(DOT_COLOR);
        for (int i = 0; i < positions.length; i++) {
            // The dot under the focus is not drawn while the focus shows.
            if (state.getFocusState() && i == state.getCurrentIndex()) {
                continue;
            }
            Object value = progress == null ? null : progress.get(i);
            // A missing or non-Float value means no press; a full press grows the radius by half,
            // from 3 dp to 4.5 dp.
            float grow = value instanceof Float ? (Float) value : 0.0f;
            canvas.drawCircle(positions[i], centerY, state.getRadius() * (1.0f + (PRESS_GROWTH * grow)), this.paint);
        }
        if (state.getFocusState()) {
            float grow = state.getRadius() * PRESS_GROWTH * state.getFocusProgress();
            // A corner radius of half the height gives round ends, and adding the growth keeps
            // them round when pressed.
            float corner = (rect.height() / 2.0f) + grow;
            this.paint.setColor(state.getColor());
            // min and max put the sides in order, since the rect can come back with left past
            // right, as the mirrored getters allow.
            canvas.drawRoundRect(Math.min(rect.left, rect.right) - grow, rect.top - grow,
                    Math.max(rect.left, rect.right) + grow, rect.bottom + grow, corner, corner, this.paint);
        }
    }
}
