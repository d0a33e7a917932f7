/*
 * Wraps a keyframe list; a() builds a new j0.c.j over it, and b() returns the list itself.
 */
package com.airbnb.lottie.model.j;

import java.util.List;

public class c_2 extends n {
    public c_2(List keyframes) {
        super(keyframes);
    }

    @Override
    public com.airbnb.lottie.j0.c.g a() {
        return new com.airbnb.lottie.j0.c.j(a);
    }

    @Override
    public List b() {
        return a;
    }
}
