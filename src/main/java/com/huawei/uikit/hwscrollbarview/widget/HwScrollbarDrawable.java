/*
 * Draws a filled bar with fully rounded ends against the right edge of its bounds, or the left
 * edge when auto-mirrored in RTL layout. Its width animates between a default width and a pressed
 * width when the pressed state toggles. applyStyle and inflate both read attributes through
 * loadAttributes, which sets the widths, margin, color, interpolator and durations. onStateChange
 * starts an ObjectAnimator that drives setScrollbarWidth by property name. Each width change
 * invalidates the drawable, and draw rebuilds the bar from scrollbarWidth, the tint or color, and
 * alpha.
 */
package com.huawei.uikit.hwscrollbarview.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.huawei.android.FloatTasks.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Default scrollbar drawable.
 */
public class HwScrollbarDrawable extends Drawable {
    /**
     * Width drawn right now, in pixels; the animator moves it step by step toward currentWidth.
     */
    private int scrollbarWidth;

    /**
     * Target width of the latest state change: pressedWidth while pressed, defaultWidth otherwise.
     */
    private int currentWidth;

    private int margin = 0;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Reused by every draw call so no RectF is allocated per frame.
     */
    private RectF bounds = new RectF();

    private int defaultWidth = 8;

    private int pressedWidth = 8;

    private Interpolator interpolator;

    private Animator animator;

    private boolean autoMirrored = false;

    /**
     * When nonzero, replaces color at draw time; 0 means the base color is used.
     */
    private int tint = 0;

    private int color = 0;

    /**
     * Drawable alpha, 0 to 255, multiplied into the color's own alpha in draw.
     */
    private int alpha = 255;

    private boolean pressed = false;

    private long pressedDuration = 150L;

    private long releasedDuration = 150L;

    public HwScrollbarDrawable() {
        // FILL makes drawRoundRect paint a solid bar rather than an outline.
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the host view pass drawable state changes to onStateChange.
        return true;
    }

    public void applyStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs,
            R.styleable.HwScrollbarDrawable,
            defStyleAttr,
            R.style.Widget_Emui_HwScrollbarDrawable);
        loadAttributes(context, array);
        // The TypedArray must be recycled after its values are read.
        array.recycle();
    }

    private void loadAttributes(Context context, TypedArray array) {
        // Applying the default width immediately gives later animations their start value.
        defaultWidth = array.getDimensionPixelOffset(R.styleable.HwScrollbarDrawable_scrollbarDefaultWidth, 8);
        setScrollbarWidth(defaultWidth);
        pressedWidth = array.getDimensionPixelOffset(R.styleable.HwScrollbarDrawable_scrollbarPressedWidth, 8);
        margin = array.getDimensionPixelOffset(R.styleable.HwScrollbarDrawable_scrollbarMargin, 8);
        color = array.getColor(R.styleable.HwScrollbarDrawable_scrollbarColor, 0);
        final int interpolatorId = array.getResourceId(R.styleable.HwScrollbarDrawable_scrollbarInterpolator,
            android.R.anim.linear_interpolator);
        // inflate passes a null context, so on that path the previous interpolator is kept.
        if (interpolatorId > 0 && context != null) {
            interpolator = AnimationUtils.loadInterpolator(context, interpolatorId);
        }
        // Durations are in milliseconds, as ObjectAnimator.setDuration expects.
        pressedDuration = array.getInt(R.styleable.HwScrollbarDrawable_scrollbarPressedDuration, 150);
        releasedDuration = array.getInt(R.styleable.HwScrollbarDrawable_scrollbarReleasedDuration, 150);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean isPressed = false;
        if (state != null) {
            // The bar counts as pressed if state_pressed appears anywhere in the state set; a null
            // set counts as released.
            for (int value : state) {
                if (value == android.R.attr.state_pressed) {
                    isPressed = true;
                    break;
                }
            }
        }
        boolean changed = false;
        if (isPressed) {
            currentWidth = pressedWidth;
            if (!pressed) {
                changed = true;
                pressed = true;
            }
        } else {
            currentWidth = defaultWidth;
            if (pressed) {
                changed = true;
                pressed = false;
            }
        }
        if (changed) {
            // Cancelling first stops two animators from writing the width at once; the new one
            // starts from the current, possibly mid-animation, scrollbarWidth.
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            ObjectAnimator animator = ObjectAnimator
                .ofInt(this, "scrollbarWidth", scrollbarWidth, currentWidth);
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            // The pressed flag is already updated here, so pressing uses pressedDuration and
            // releasing uses releasedDuration.
            animator.setDuration(pressed ? pressedDuration : releasedDuration);
            this.animator = animator;
            animator.start();
        }
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        int color = this.color;
        if (tint != 0) {
            color = tint;
        }
        // Scale the color's alpha channel by the drawable alpha.
        int alpha = this.alpha + (this.alpha >> 7);
        // The top byte is the scaled alpha and color << 8 >>> 8 keeps the RGB bits. Example: color
        // alpha 255 with drawable alpha 128 gives 129 after the adjustment, and 255 * 129 >> 8 =
        // 128.
        paint.setColor(((((color >>> 24) * alpha >> 8) << 24) | (color << 8 >>> 8)));
        final RectF rect = this.bounds;
        Rect bounds = this.getBounds();
        // In mirrored RTL the bar sits margin pixels from the left edge; otherwise it sits margin
        // pixels from the right edge.
        if (isAutoMirrored() && getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            rect.left = bounds.left + margin;
            rect.right = rect.left + scrollbarWidth;
        } else {
            rect.right = bounds.right - margin;
            rect.left = rect.right - scrollbarWidth;
        }
        // The bar always spans the full height of the bounds.
        rect.top = bounds.top;
        rect.bottom = bounds.bottom;
        float rx = 0;
        // rx starts at 0, so the radius becomes half the bar width; an 8 px bar gets 4 px corners,
        // which makes the ends semicircular.
        if (Float.compare(rx, 0) <= 0) {
            rx = rect.width() * 0.5f;
        }
        canvas.drawRoundRect(rect, rx, rx, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // The new alpha takes effect at the next draw.
        if (this.alpha != alpha) {
            this.alpha = alpha;
        }
    }

    /**
     * Animated through ObjectAnimator by the "scrollbarWidth" property name.
     */
    @androidx.annotation.Keep
    public void setScrollbarWidth(int scrollbarWidth) {
        if (this.scrollbarWidth != scrollbarWidth) {
            this.scrollbarWidth = scrollbarWidth;
            invalidateSelf();
        }
    }

    /**
     * The widest the bar gets, pressed or not, with its margin from the edge.
     */
    @Override
    public int getIntrinsicWidth() {
        // Example: default 8, pressed 12 and margin 8 give 20.
        return Math.max(defaultWidth, pressedWidth) + margin;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Only the tint's alpha byte is checked; the base color and the drawable alpha are not
        // consulted.
        if (tint >>> 24 == 0xFF) {
            return PixelFormat.OPAQUE;
        } else {
            return PixelFormat.TRANSLUCENT;
        }
    }

    @Override
    public void setTint(int tintColor) {
        // The tint overrides color at the next draw for as long as it is nonzero.
        tint = tintColor;
        invalidateSelf();
    }

    @Override
    public boolean isAutoMirrored() {
        return autoMirrored;
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        autoMirrored = mirrored;
    }

    @Override
    public void inflate(Resources res, XmlPullParser parser, AttributeSet attrs,
        Resources.Theme theme) throws IOException, XmlPullParserException {
        super.inflate(res, parser, attrs, theme);
        TypedArray a = null;
        // Without a theme, the attributes are read from resources alone, with no style defaults
        // applied.
        if (theme == null) {
            a = res.obtainAttributes(attrs,
                R.styleable.HwScrollbarDrawable);
        } else {
            a = theme.obtainStyledAttributes(attrs,
                R.styleable.HwScrollbarDrawable, 0, 0);
        }
        loadAttributes(null, a);
        a.recycle();
    }
}
