/*
 * Combines two b_2 values. a() passes both of their a() results, first then second, to a new s,
 * and c() holds only when both parts' c() holds.
 */
package com.airbnb.lottie.model.j;

import com.airbnb.lottie.j0.c.s;

import java.util.List;

public class i implements m {
    private final b_2 a;
    private final b_2 b;

    public i(b_2 x, b_2 y) {
        this.a = x;
        this.b = y;
    }

    @Override
    public com.airbnb.lottie.j0.c.g a() {
        return new s(a.a(), b.a());
    }

    @Override
    public List b() {
        // There is no single keyframe list to return, so this always throws; callers must not ask
        // for one.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public boolean c() {
        return a.c() && b.c();
    }
}
