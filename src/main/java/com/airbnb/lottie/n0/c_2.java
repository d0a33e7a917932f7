/*
 * a() forwards its arguments to its own b_2 instance and then returns the value fixed at
 * construction, whatever the arguments were.
 */
package com.airbnb.lottie.n0;

public class c_2 {
    protected Object b = null;
    private final b_2 a = new b_2();

    public final Object a(float startFrame, float endFrame, Object startValue, Object endValue, float startValueFloat, float endValueFloat, float progress) {
        this.a.a(startFrame, endFrame, startValue, endValue, startValueFloat, endValueFloat, progress);
        return this.b;
    }

    public c_2(Object value) {
        this.b = value;
    }
}
