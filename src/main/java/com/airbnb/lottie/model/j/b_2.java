/*
 * Wraps a keyframe list; a() builds a new j0.c.i over it, and the package-private no-arg
 * constructor starts from one keyframe holding 0f.
 */
package com.airbnb.lottie.model.j;

import java.util.List;

public class b_2 extends n {
    b_2() {
        super(0f);
    }

    public b_2(List keyframes) {
        super(keyframes);
    }

    @Override
    public com.airbnb.lottie.j0.c.g a() {
        return new com.airbnb.lottie.j0.c.i(a);
    }

    @Override
    public List b() {
        return a;
    }
}
