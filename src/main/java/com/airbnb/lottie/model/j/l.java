/*
 * Groups nine animatable values behind getters. Every field is final and set once by the
 * nine-argument constructor, while the no-arg constructor leaves all of them null, so any getter
 * may return null and callers must check for it.
 */
package com.airbnb.lottie.model.j;

import com.airbnb.lottie.v;

public class l implements com.airbnb.lottie.model.content.b_2 {
    private final e a;
    private final m b;
    private final g c;
    private final b_2 d;
    private final d e;
    private final b_2 h;
    private final b_2 i;
    private final b_2 f;
    private final b_2 g;

    public l() {
        this(null, null, null, null, null, null, null, null,
                null);
    }

    public l(e anchorPoint, m position,
             g scale, b_2 rotation, d color,
             b_2 skew, b_2 skewAngle, b_2 startOpacity, b_2 endOpacity) {
        this.a = anchorPoint;
        this.b = position;
        this.c = scale;
        this.d = rotation;
        this.e = color;
        this.h = skew;
        this.i = skewAngle;
        this.f = startOpacity;
        this.g = endOpacity;
    }

    /**
     * Getter letters do not match field letters: b() returns a, e() returns b, g() returns c, f()
     * returns d, d() returns e, h() returns f, i() returns g, j() returns h and c() returns i.
     */
    public e b() {
        return a;
    }

    public b_2 c() {
        return i;
    }

    public d d() {
        return e;
    }

    public m e() {
        return b;
    }

    public b_2 f() {
        return d;
    }

    public g g() {
        return c;
    }

    public b_2 h() {
        return f;
    }

    public b_2 i() {
        return g;
    }

    public b_2 j() {
        return h;
    }

    @Override
    public com.airbnb.lottie.j0.b.e a(v drawable, com.airbnb.lottie.model.layer.b_2 layer) {
        return null;
    }
}
