/*
 * Mutable pair of floats that defaults to 1 and 1. a() compares both with exact float equality,
 * d() overwrites both, and toString joins them, so the defaults print 1.0x1.0.
 */
package com.airbnb.lottie.n0;

public class d {
    private float a = 1f;
    private float b = 1f;

    public d() {
    }

    @Override
    public String toString() {
        return a + "x" + b;
    }

    public d(float x, float y) {
        this.a = x;
        this.b = y;
    }

    public boolean a(float otherX, float otherY) {
        return a == otherX && b == otherY;
    }

    public float b() {
        return a;
    }

    public float c() {
        return b;
    }

    public void d(float x, float y) {
        this.a = x;
        this.b = y;
    }
}
