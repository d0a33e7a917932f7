/*
 * Wraps a keyframe list; a() always builds a p, the same type e picks when its first keyframe has
 * no interpolator.
 */
package com.airbnb.lottie.model.j;

import com.airbnb.lottie.j0.c.p;

import java.util.List;

public class f extends n {
    public f(List keyframes) {
        super(keyframes);
    }

    @Override
    public com.airbnb.lottie.j0.c.g a() {
        return new p(a);
    }

    @Override
    public List b() {
        return a;
    }
}
