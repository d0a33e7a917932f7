/*
 * Draws the floating button and runs its animations. Animators made once in initView drive package
 * fields such as scale, dragScale, xPosition and iconAlpha through small listener classes, and
 * each write is followed by invalidate, so onDraw repaints from those fields. Touches arrive
 * through handleTouchEvent, which picks a direction with pickDirection on each move and again at
 * release. updateDirection snaps the dot and grows the arc, and endSlide reports the release and
 * starts one of two returns. Radii are computed lazily by updateSizes, guarded by two dirty flags,
 * and createLayoutParams builds the window that shows the view.
 */
package com.huawei.android.FloatTasks.views;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;

import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.FloatTasks.eink.FloatTaskConfig;

/**
 * The floating button, drawn in its own window that takes no touches: a ring with a dot inside.
 * AbstractView, in the touch window above it, forwards the press, the slide after a long press
 * and the release. The button shrinks while pressed, grows while dragged, fades to half opacity
 * when dormant, and after a long press the dot follows the slide to one of four directions; the
 * direction under the finger at release is reported through the callback (1 up, 2 down, 3 left,
 * 4 right), and the dot springs back.
 */
public class FloatView extends View {
    public static final String TAG = "FloatView";

    /**
     * Direction codes are passed to the callback and stored in direction and arcDirection; 0 means
     * the slide did not go far enough to count.
     */
    static final int DIRECTION_NONE = 0;
    static final int DIRECTION_UP = 1;
    static final int DIRECTION_DOWN = 2;
    static final int DIRECTION_LEFT = 3;
    static final int DIRECTION_RIGHT = 4;

    /**
     * The ring diameter and the padding on each side of the window, in dp; at density 3 they come
     * to 144 and 12 pixels.
     */
    private static final int DOCK_SIZE_DP = 48;
    private static final int PADDING_DP = 4;
    /**
     * PRESSED_SCALE and DRAG_SCALE are the end values of the press and drag scale animators;
     * DRAG_ALPHA is 80% of 255, the button alpha while dragged.
     */
    private static final float PRESSED_SCALE = 0.9f;
    private static final float DRAG_SCALE = 1.1f;
    private static final float DRAG_ALPHA = 204.0f;
    /**
     * DORMANT_FRACTION is the 0..1 level where the dormant fade ends, which
     * IconAlphaUpdateListener turns into an iconAlpha of 127; ELASTANE_SWELL is the peak extra dot
     * radius during the elastic return.
     */
    private static final float DORMANT_FRACTION = 0.5f;
    private static final float ELASTANE_SWELL = 0.25f;
    private static final int RING_COLOR = 0xB3202020;
    private static final int DOT_COLOR = 0xFFFFFFFF;

    /**
     * Built on the first createLayoutParams call and returned again on later calls.
     */
    protected WindowManager.LayoutParams layoutParams;

    // Whole-button alpha, 0..255: faded in when the window is shown, lowered while dragging.
    float alpha = 255.0f;
    // Dormant level, 0..255: 255 awake, 127 dormant.
    int iconAlpha = 255;
    // Press scale of the whole button.
    float scale = 1.0f;
    // Drag scale; the flags ask onDraw to recompute the radii and the slide limit.
    float dragScale = 1.0f;
    boolean isScaleChanged = true;
    boolean isSizeChanged = true;
    // Offset of the dot from the centre, in pixels.
    float xPosition;
    float yPosition;
    // Horizontal stretch of the ring during the elastic return, in pixels.
    float ringStretch;
    // Swell of the dot when it springs past the centre, as a fraction of its radius.
    float dotSwell;
    // Alpha of the direction arc, 0..255, drawn while updating.
    int arcAlpha;
    /**
     * updating makes onDraw draw the arc; updateDirection sets it, and the arc fade's listener
     * clears it. visibleAnimating is set when the show animation starts and blocks the drag alpha
     * animation while it is set.
     */
    boolean updating;
    boolean visibleAnimating;
    boolean elastaneRunning;
    ValueAnimator elastaneAnimator;

    /**
     * arcProgress runs 0..1 and scales the arc's 90 degree sweep.
     */
    private float arcProgress;
    private FloatViewCallback callback;
    private boolean dormant;
    private boolean dragging;
    private boolean sliding;
    /**
     * direction is the one the dot is snapped to during the current slide, and it returns to NONE
     * when the slide ends or a new press comes.
     */
    private int direction = DIRECTION_NONE;
    // Direction the arc points to; it stays while the arc fades out.
    private int arcDirection = DIRECTION_NONE;
    /**
     * downX and downY hold the raw screen position of the press, the origin of every direction
     * pick until the next down.
     */
    private float downX;
    private float downY;
    /**
     * releaseX and releaseY hold the dot offset frozen at release, the base that setElasticValue
     * scales.
     */
    private float releaseX;
    private float releaseY;
    /**
     * These pixel sizes are 0 until updateSizes first runs and are valid only after it.
     */
    private float ringRadius;
    private float dotRadius;
    private float maxSlide;

    /**
     * The paints are reused on every draw; only their alpha changes per frame.
     */
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ovalRect = new RectF();

    private AnimatorSet showAnimator;
    private ValueAnimator dormantAnimator;
    private ValueAnimator nonDormantAnimator;
    private ValueAnimator pressAnimator;
    private ValueAnimator releaseAnimator;
    private ValueAnimator dragScaleAnimator;
    private ValueAnimator dragAlphaAnimator;
    private ValueAnimator snapXAnimator;
    private ValueAnimator snapYAnimator;
    private ValueAnimator arcAnimator;
    private ValueAnimator arcFadeAnimator;
    private ValueAnimator positionAnimator;
    private AnimatorSet elastaneAnimatorSet;

    /**
     * Every constructor ends in initView, so the animators exist before the view can be attached.
     */
    public FloatView(Context context) {
        super(context);
        initView();
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * The animators are made once; each run only sets new end values.
     */
    private void initView() {
        ringPaint.setColor(RING_COLOR);
        dotPaint.setColor(DOT_COLOR);
        arcPaint.setColor(DOT_COLOR);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(dp(3));

        // The show set runs a 0..1 fade value and a -6dp..0 offset together over 300 ms.
        ValueAnimator fadeIn = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeIn.addUpdateListener(new AlphaUpdateListener(this));
        ValueAnimator dotDrop = ValueAnimator.ofFloat(-dp(6), 0.0f);
        dotDrop.addUpdateListener(new YOffsetListener(this));
        showAnimator = new AnimatorSet();
        showAnimator.playTogether(fadeIn, dotDrop);
        showAnimator.setDuration(300L);
        showAnimator.addListener(new ClearVisibleAnimListener(this));

        // setDormant replaces the start of both fades with the current level before each run, so
        // the start values given here matter only as defaults.
        dormantAnimator = ValueAnimator.ofFloat(1.0f, DORMANT_FRACTION);
        dormantAnimator.setDuration(500L);
        dormantAnimator.addUpdateListener(new IconAlphaUpdateListener(this));
        dormantAnimator.addListener(new DormantAnimatorListener(this));
        nonDormantAnimator = ValueAnimator.ofFloat(DORMANT_FRACTION, 1.0f);
        nonDormantAnimator.setDuration(200L);
        nonDormantAnimator.addUpdateListener(new IconAlphaUpdateListener(this));
        nonDormantAnimator.addListener(new NonDormantAnimatorListener(this));

        // handleTouchEvent replaces the start of the press and release with the current scale
        // before each run, so an interrupted one continues from where it stopped.
        pressAnimator = ValueAnimator.ofFloat(1.0f, PRESSED_SCALE);
        pressAnimator.setDuration(100L);
        pressAnimator.addUpdateListener(new ScaleUpdateListener(this));
        releaseAnimator = ValueAnimator.ofFloat(PRESSED_SCALE, 1.0f);
        releaseAnimator.setDuration(150L);
        releaseAnimator.addUpdateListener(new ScaleAnimListener(this));

        dragScaleAnimator = ValueAnimator.ofFloat(1.0f, DRAG_SCALE);
        dragScaleAnimator.setDuration(150L);
        dragScaleAnimator.addUpdateListener(new DragScaleUpdateListener(this));
        dragAlphaAnimator = ValueAnimator.ofFloat(255.0f, DRAG_ALPHA);
        dragAlphaAnimator.setDuration(150L);
        dragAlphaAnimator.addUpdateListener(new AlphaFloatUpdateListener(this));

        // The snaps start as placeholders from 0 to 0; updateDirection sets their real start and
        // end before each run.
        snapXAnimator = ValueAnimator.ofFloat(0.0f, 0.0f);
        snapXAnimator.setDuration(100L);
        snapXAnimator.addUpdateListener(new XPositionListener(this));
        snapYAnimator = ValueAnimator.ofFloat(0.0f, 0.0f);
        snapYAnimator.setDuration(100L);
        snapYAnimator.addUpdateListener(new YPositionListener(this));
        arcAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        arcAnimator.setDuration(150L);
        arcAnimator.addUpdateListener(new FloatValueUpdateListener(this));
        // The arc fade is an int animator because arcAlpha is an int in 0..255.
        arcFadeAnimator = ValueAnimator.ofInt(255, 0);
        arcFadeAnimator.setDuration(200L);
        arcFadeAnimator.addUpdateListener(new IntegerUpdateListener(this));
        arcFadeAnimator.addListener(new ResetUpdatingAnimListener(this));

        // Return without a gesture: the dot slides straight back.
        positionAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        positionAnimator.setDuration(150L);
        positionAnimator.addUpdateListener(new PositionUpdateListener(this));

        // Return after a gesture: the dot springs back past the centre, which swells it once,
        // while the ring stretches and settles.
        elastaneAnimator = ValueAnimator.ofFloat(0.0f, ELASTANE_SWELL, 0.0f);
        elastaneAnimator.setDuration(200L);
        elastaneAnimator.addUpdateListener(new ZFloatUpdateListener(this));
        elastaneAnimator.addListener(new ElastaneAnimatorListener(this));
        // OvershootInterpolator(3.0f) carries the 1 to 0 fraction below 0 before it settles, which
        // sends the dot past the centre in setElasticValue.
        ValueAnimator springBack = ValueAnimator.ofFloat(1.0f, 0.0f);
        springBack.setInterpolator(new OvershootInterpolator(3.0f));
        springBack.addUpdateListener(new ElasticUpdateListener(this));
        // The stretch rises to 3dp and falls back, widening the ring mid-return.
        ValueAnimator stretch = ValueAnimator.ofFloat(0.0f, dp(3), 0.0f);
        stretch.addUpdateListener(new XFloatUpdateListener(this));
        elastaneAnimatorSet = new AnimatorSet();
        elastaneAnimatorSet.playTogether(springBack, stretch);
        // The set's duration applies to both children, so the spring and the stretch each take 400
        // ms.
        elastaneAnimatorSet.setDuration(400L);
        elastaneAnimatorSet.addListener(new ElastaneAnimEndListener(this));
    }

    /**
     * The result is not rounded; at density 2.75, dp(48) gives 132.0.
     */
    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * Places the dot at the given fraction of its offset at release, 1 at release and 0 in the
     * centre; the elastic return passes below 0.
     */
    static void setElasticValue(FloatView floatView, float value) {
        // Example: releaseX 43.2 at value 1 keeps 43.2, at 0.5 gives 21.6, and at an overshoot of
        // -0.1 gives -4.32, just past the centre on the other side.
        floatView.xPosition = floatView.releaseX * value;
        floatView.yPosition = floatView.releaseY * value;
        floatView.invalidate();
    }

    /**
     * Grows the direction arc, 0 none to 1 full.
     */
    static void setArcProgress(FloatView floatView, Float value) {
        floatView.arcProgress = value.floatValue();
        floatView.invalidate();
    }

    /**
     * Direction of a slide by (dx, dy) from the press: the longer axis wins (horizontal on a tie),
     * once it reaches the threshold; shorter slides pick none.
     */
    static int pickDirection(float dx, float dy, float threshold) {
        // Example with threshold 72: (-80, 30) gives LEFT; (50, 60) gives NONE, since dy 60 is
        // under 72; (72, -72) is a tie, and horizontal wins, giving RIGHT.
        if (Math.abs(dx) >= Math.abs(dy)) {
            if (Math.abs(dx) < threshold) {
                return DIRECTION_NONE;
            }
            return dx < 0 ? DIRECTION_LEFT : DIRECTION_RIGHT;
        }
        if (Math.abs(dy) < threshold) {
            return DIRECTION_NONE;
        }
        return dy < 0 ? DIRECTION_UP : DIRECTION_DOWN;
    }

    public void setCallback(FloatViewCallback floatViewCallback) {
        this.callback = floatViewCallback;
    }

    /**
     * True fades the button to the dormant half opacity, false wakes it.
     */
    public void setDormant(boolean isDormant) {
        // A repeated value is ignored, so a running fade is not restarted.
        if (isDormant == dormant) {
            return;
        }
        dormant = isDormant;
        if (isDormant) {
            nonDormantAnimator.cancel();
            // The fade starts from the current level: iconAlpha 200 after a cut-short wake starts
            // at 0.784 and goes to 0.5.
            dormantAnimator.setFloatValues(iconAlpha / 255.0f, DORMANT_FRACTION);
            dormantAnimator.start();
        } else {
            // A cancelled fade first snaps to half opacity, so the wake always starts from there.
            dormantAnimator.cancel();
            nonDormantAnimator.setFloatValues(iconAlpha / 255.0f, 1.0f);
            nonDormantAnimator.start();
        }
    }

    /**
     * Down and up come for every touch, a move only while sliding after a long press.
     */
    public void handleTouchEvent(MotionEvent event) {
        // A null event is logged and ignored.
        if (event == null) {
            FloatTaskLog.error(TAG, "handleTouchEvent, event is null");
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Raw coordinates are screen based, so the deltas hold even though the events come
                // from the touch window above.
                downX = event.getRawX();
                downY = event.getRawY();
                // A new press, a second finger included, clears any slide state left from the
                // previous gesture.
                sliding = false;
                direction = DIRECTION_NONE;
                // A return still running jumps to its end, the dot in the centre.
                positionAnimator.end();
                elastaneAnimatorSet.end();
                // The press starts from the current scale: at 0.95 in the middle of a release it
                // shrinks from 0.95 to 0.9 rather than jumping to 1.
                releaseAnimator.cancel();
                pressAnimator.setFloatValues(scale, PRESSED_SCALE);
                pressAnimator.start();
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move marks a slide, because moves come only after a long press. The
                // threshold is half the dock size, the ring radius.
                sliding = true;
                updateDirection(pickDirection(event.getRawX() - downX, event.getRawY() - downY, getDockSize() / 2.0f));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release always restores the scale, whether or not the press turned into a
                // slide.
                pressAnimator.cancel();
                releaseAnimator.setFloatValues(scale, 1.0f);
                releaseAnimator.start();
                // Without a slide the dot never moved, so no return is needed.
                if (sliding) {
                    sliding = false;
                    // The place of release decides, so a slide brought back to the start reports
                    // nothing.
                    int released = event.getActionMasked() == MotionEvent.ACTION_CANCEL ? DIRECTION_NONE
                            : pickDirection(event.getRawX() - downX, event.getRawY() - downY, getDockSize() / 2.0f);
                    endSlide(released);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Snaps the dot to the newly picked direction (or back to the centre) and shows its arc.
     */
    private void updateDirection(int newDirection) {
        // Only a change of direction restarts the snap and the arc, so repeated moves in one
        // direction do nothing here.
        if (newDirection == direction) {
            return;
        }
        direction = newDirection;
        // Sizes are updated first because a drag scale change may not have been drawn yet, and
        // maxSlide must match it.
        updateSizes();
        // The dot moves to the ring's inner edge on one axis: with ring radius 72 and dot radius
        // 28.8, LEFT targets (-43.2, 0).
        float targetX = newDirection == DIRECTION_LEFT ? -maxSlide : newDirection == DIRECTION_RIGHT ? maxSlide : 0.0f;
        float targetY = newDirection == DIRECTION_UP ? -maxSlide : newDirection == DIRECTION_DOWN ? maxSlide : 0.0f;
        // Both snaps start from the dot's current offset, so a change of direction during a snap
        // turns smoothly.
        snapXAnimator.setFloatValues(xPosition, targetX);
        snapYAnimator.setFloatValues(yPosition, targetY);
        snapXAnimator.start();
        snapYAnimator.start();
        if (newDirection == DIRECTION_NONE) {
            arcAnimator.cancel();
            // The arc fades from its current alpha, and arcDirection keeps its last value, so the
            // fading arc still points the old way.
            arcFadeAnimator.setIntValues(arcAlpha, 0);
            arcFadeAnimator.start();
        } else {
            // Cancelling the fade clears updating, so it is set again after.
            arcFadeAnimator.cancel();
            updating = true;
            arcDirection = newDirection;
            arcAlpha = 255;
            // arcAnimator restarts from 0, so each new direction grows its arc anew.
            arcAnimator.start();
        }
    }

    private void endSlide(int released) {
        // Stopping the snaps freezes xPosition and yPosition before they are copied into releaseX
        // and releaseY.
        snapXAnimator.cancel();
        snapYAnimator.cancel();
        arcAnimator.cancel();
        releaseX = xPosition;
        releaseY = yPosition;
        if (released != DIRECTION_NONE) {
            FloatTaskLog.info(TAG, "slide released, direction = " + released);
            // The callback runs before the return starts, and with no callback set the dot still
            // springs back.
            if (callback != null) {
                callback.handleFloatEvent(released);
            }
            // A reported direction gets the elastic return with the swell and stretch, and no
            // direction gets the plain slide back.
            elastaneAnimatorSet.start();
        } else {
            positionAnimator.start();
        }
        // The arc fades only if it is still showing.
        if (updating) {
            arcFadeAnimator.setIntValues(arcAlpha, 0);
            arcFadeAnimator.start();
        }
        // Clearing direction makes a later move, even in the same direction, snap again.
        direction = DIRECTION_NONE;
    }

    /**
     * The elastic return has ended: the dot and the ring rest in the centre.
     */
    public void onElastaneEnd() {
        // Everything the elastic return touched is zeroed, so no overshoot is left from the last
        // frame and the next return starts clean.
        releaseX = 0.0f;
        releaseY = 0.0f;
        xPosition = 0.0f;
        yPosition = 0.0f;
        ringStretch = 0.0f;
        invalidate();
    }

    public void setDragging(boolean isDragging) {
        if (isDragging == dragging) {
            return;
        }
        dragging = isDragging;
        // The scale starts from the current dragScale, so reversing a drag mid-animation turns
        // back smoothly.
        dragScaleAnimator.setFloatValues(dragScale, isDragging ? DRAG_SCALE : 1.0f);
        dragScaleAnimator.start();
        // The fade-in owns alpha while it runs.
        if (!visibleAnimating) {
            // For example, starting to drag at full alpha goes from 255 down to 204.
            dragAlphaAnimator.setFloatValues(alpha, isDragging ? DRAG_ALPHA : 255.0f);
            dragAlphaAnimator.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag keeps a re-attach from restarting a show that is already flagged.
        if (!visibleAnimating) {
            visibleAnimating = true;
            showAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the show from updating a view that has no window.
        showAnimator.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Made once and reused; each call centres it on pos. The window shows the button and takes no
     * touches, which go to the touch window above it.
     */
    public WindowManager.LayoutParams createLayoutParams(int[] pos) {
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG;
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            // FLAG_NOT_TOUCHABLE passes every touch through, FLAG_SHOW_WHEN_LOCKED lets the window
            // show over the lock screen, and LAYOUT_IN_SCREEN with LAYOUT_NO_LIMITS allow it to be
            // placed anywhere, even partly off screen.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
            if (!FloatTaskConfig.hardwareAccDisabled) {
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            }
            // Short-edges mode lets the window reach into the display cutout area.
            layoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // Size and flags are fixed on first creation; later calls only move the window.
            layoutParams.width = getDefaultWidth();
            layoutParams.height = getDefaultHeight();
            layoutParams.setTitle("com.huawei.android.FloatTasks.views.FloatView");
        }
        // This runs on every call, but the flag is ORed in, so repeats change nothing.
        androidx.core.app.ReflectionHelper.addShowForAllUsersFlag(layoutParams, "privateFlags");
        // pos is the centre in screen pixels and needs at least two entries. For example, with a
        // 168 pixel window, pos (500, 900) gives x 416 and y 816.
        layoutParams.x = pos[0] - layoutParams.width / 2;
        layoutParams.y = pos[1] - layoutParams.height / 2;
        return layoutParams;
    }

    /**
     * The current opacity, 0..255: half when dormant.
     */
    public int getOpacity() {
        return iconAlpha;
    }

    /**
     * Diameter of the ring.
     */
    public int getDockSize() {
        // The size is truncated to whole pixels: density 2.75 gives 132.
        return (int) dp(DOCK_SIZE_DP);
    }

    /**
     * Vertical size of the windows: the ring with room to grow while dragged.
     */
    public int getDefaultHeight() {
        // The padding is truncated separately: at density 2.75 this is 132 + 2 * 11 = 154, which
        // leaves room for the 1.1 drag scale, since a radius of 72.6 fits the half-window of 77.
        return getDockSize() + 2 * (int) dp(PADDING_DP);
    }

    /**
     * Horizontal size of the windows.
     */
    public int getDefaultWidth() {
        // Width equals height, so the window is square.
        return getDefaultHeight();
    }

    /**
     * Horizontal size kept on screen: the ring itself.
     */
    public int getMinWidth() {
        return getDockSize();
    }

    /**
     * Recomputes the radii after a drag scale change, and the slide limit with them.
     */
    private void updateSizes() {
        // Both flags start true, so the first call computes everything. The radii are done first
        // so that maxSlide uses the new values; for example, dragScale 1.1 with a 132 pixel dock
        // gives ring 72.6 and dot 29.04.
        if (isSizeChanged) {
            isSizeChanged = false;
            ringRadius = getDockSize() / 2.0f * dragScale;
            dotRadius = ringRadius * 0.4f;
        }
        if (isScaleChanged) {
            isScaleChanged = false;
            // The dot's edge stops at the ring's edge, so maxSlide is 60% of ringRadius.
            maxSlide = ringRadius - dotRadius;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing is one of the two places that bring the lazy sizes up to date.
        updateSizes();
        float centerX = getWidth() / 2.0f;
        float centerY = getHeight() / 2.0f;
        // Alpha is clamped to 0..255 before it is combined; alpha 204 with iconAlpha 127 gives 0.8
        // * 0.498, about 0.4.
        float opacity = Math.max(0.0f, Math.min(255.0f, alpha)) / 255.0f * iconAlpha / 255.0f;
        float radius = ringRadius * scale;
        // The ring keeps its colour's own alpha, scaled by the combined opacity.
        ringPaint.setAlpha((int) (Color.alpha(RING_COLOR) * opacity));
        // The stretch widens the oval by ringStretch on each side and flattens it by half that at
        // the top and bottom.
        ovalRect.set(centerX - radius - ringStretch, centerY - radius + ringStretch / 2, centerX + radius + ringStretch,
                centerY + radius - ringStretch / 2);
        canvas.drawOval(ovalRect, ringPaint);
        if (updating && arcDirection != DIRECTION_NONE) {
            // Canvas angles run clockwise from the right, so UP is 270 and DOWN is 90.
            float angle = arcDirection == DIRECTION_UP ? 270.0f : arcDirection == DIRECTION_DOWN ? 90.0f
                    : arcDirection == DIRECTION_LEFT ? 180.0f : 0.0f;
            float sweep = 90.0f * arcProgress;
            arcPaint.setAlpha((int) (arcAlpha * opacity));
            ovalRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            // The sweep is centred on the direction: at full progress an UP arc runs from 225 to
            // 315 degrees, on the unstretched circle.
            canvas.drawArc(ovalRect, angle - sweep / 2, sweep, false, arcPaint);
        }
        dotPaint.setAlpha((int) (255 * opacity));
        // The dot's offset and radius follow the press scale, so the whole button shrinks
        // together, while dotSwell enlarges only the dot.
        canvas.drawCircle(centerX + xPosition * scale, centerY + yPosition * scale,
                dotRadius * scale * (1.0f + dotSwell), dotPaint);
    }
}
