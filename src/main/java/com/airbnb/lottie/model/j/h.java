/*
 * Wraps a keyframe list; a() builds a new r over it, and b() returns the list itself.
 */
package com.airbnb.lottie.model.j;

import com.airbnb.lottie.j0.c.r;

import java.util.List;

public class h extends n {
    public h(List keyframes) {
        super(keyframes);
    }

    @Override
    public com.airbnb.lottie.j0.c.g a() {
        return new r(a);
    }

    @Override
    public List b() {
        return a;
    }
}
