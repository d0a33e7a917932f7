/*
 * Wraps a keyframe list; a() builds a new q over it, and b() returns the list itself.
 */
package com.airbnb.lottie.model.j;

import com.airbnb.lottie.j0.c.q;

import java.util.List;

public class g extends n {
    public g(List keyframes) {
        super(keyframes);
    }

    @Override
    public com.airbnb.lottie.j0.c.g a() {
        return new q(a);
    }

    @Override
    public List b() {
        return a;
    }
}
