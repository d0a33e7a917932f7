/*
 * Wraps a keyframe list; a() builds a new j0.c.h over it, and b() returns the list itself.
 */
package com.airbnb.lottie.model.j;

import java.util.List;

public class a_2 extends n {
    public a_2(List keyframes) {
        super(keyframes);
    }

    @Override
    public com.airbnb.lottie.j0.c.g a() {
        return new com.airbnb.lottie.j0.c.h(a);
    }

    @Override
    public List b() {
        return a;
    }
}
