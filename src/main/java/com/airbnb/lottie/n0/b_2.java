/*
 * Records the start and end values passed to a() and ignores the other arguments; a() returns this
 * so calls can chain.
 */
package com.airbnb.lottie.n0;

public class b_2 {
    private Object a;
    private Object b;

    public b_2 a(float startFrame, float endFrame, Object startValue, Object endValue, float startValueFloat, float endValueFloat, float progress) {
        this.a = startValue;
        this.b = endValue;
        return this;
    }
}
