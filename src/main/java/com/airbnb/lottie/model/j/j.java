/*
 * Wraps a keyframe list; a() and d() each build a new t over it, with d() typed as t so callers
 * need no cast.
 */
package com.airbnb.lottie.model.j;

import com.airbnb.lottie.j0.c.t;

import java.util.List;

public class j extends n {
    public j(List keyframes) {
        super(keyframes);
    }

    @Override
    public com.airbnb.lottie.j0.c.g a() {
        return new t(a);
    }

    @Override
    public List b() {
        return a;
    }

    public t d() {
        return new t(a);
    }
}
