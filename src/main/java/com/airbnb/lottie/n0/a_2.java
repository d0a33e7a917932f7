/*
 * Keyframe holding start and end values, an interpolator, and start and end frames, with lazy
 * caches. e() and b() turn the frames into a progress range using the object passed as
 * composition, and a() tests whether a progress falls in that range. f(), g(), c() and d() unbox
 * the values once and then reuse them.
 */
package com.airbnb.lottie.n0;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.g;

public class a_2 {
    /**
     * Null only after the one-value constructor; then e() and b() skip all arithmetic and return 0
     * and 1.
     */
    private final g a;
    public final Object b_3;
    public Object c;
    public final Interpolator d;
    public final float e;
    public Float f;
    /**
     * Caches for e() and b(). Float.MIN_VALUE means not yet computed, so a result equal to it is
     * simply recomputed on each call.
     */
    private float k = Float.MIN_VALUE;
    private float l = Float.MIN_VALUE;


    public PointF m = null;
    public PointF n = null;
    // Sentinel values mark a cached value that has not been read yet.
    private float g_2 = -3987645.8f;
    private float h = -3987645.8f;
    private int i = 784923401;
    private int j = 784923401;

    public a_2(g composition, Object startValue, Object endValue,
               Interpolator interpolator, float startFrame, Float endFrame) {
        this.a = composition;
        this.b_3 = startValue;
        this.c = endValue;
        this.d = interpolator;
        this.e = startFrame;
        this.f = endFrame;
    }

    /**
     * Single fixed value: start and end are the same object and there is no interpolator, so h()
     * is true and a() accepts progress in [0, 1).
     */
    public a_2(Object value) {
        this.a = null;
        this.b_3 = value;
        this.c = value;
        this.d = null;
        this.e = Float.MIN_VALUE;
        this.f = Float.MAX_VALUE;
    }

    /**
     * Start is inclusive and end is exclusive. With a range of 0.5 to 1.0, 0.5 is inside and 1.0
     * is not.
     */
    public boolean a(float progress) {
        return progress >= e() && progress < b();
    }

    /**
     * With no end frame the range ends at 1. Otherwise the frame span divided by the composition's
     * e() is added to e(). For example, start frame 30, end frame 50 and e() 40 give 0.5 + 20/40 =
     * 1.0.
     */
    public float b() {
        if (a == null) {
            return 1f;
        }
        if (l == Float.MIN_VALUE) {
            if (f == null) {
                l = 1f;
            } else {
                float startProgress = e();
                float frameLength = f - e;
                float progressLength = frameLength / a.e();
                l = startProgress + progressLength;
            }
        }
        return l;
    }

    /**
     * Casts the end value to Float on the first call. A value of another type throws
     * ClassCastException, and null fails on unboxing; d() does the same for Integer, and f() and
     * g() do it for the start value.
     */
    public float c() {
        if (h == -3987645.8f) {
            h = (Float) c;
        }
        return h;
    }

    public int d() {
        if (j == 784923401) {
            j = (Integer) c;
        }
        return j;
    }

    /**
     * Subtracts the composition's n() from the start frame and divides by its e(). For example,
     * frame 30 with n() 10 and e() 40 gives 0.5.
     */
    public float e() {
        if (a == null) {
            return 0f;
        }
        if (k == Float.MIN_VALUE) {
            k = (e - a.n()) / a.e();
        }
        return k;
    }

    public float f() {
        if (g_2 == -3987645.8f) {
            g_2 = (Float) b_3;
        }
        return g_2;
    }

    public int g() {
        if (i == 784923401) {
            i = (Integer) b_3;
        }
        return i;
    }

    public boolean h() {
        return d == null;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("Keyframe{")
                .append("startValue=").append(b_3)
                .append(", endValue=").append(c)
                .append(", startFrame=").append(e)
                .append(", endFrame=").append(f)
                .append(", interpolator=").append(d)
                .append('}')
                .toString();
    }
}
