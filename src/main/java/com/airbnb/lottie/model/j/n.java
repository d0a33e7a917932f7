/*
 * Base class for the j values that keeps the keyframe list in field a, which subclasses read
 * directly. It can also build a one-keyframe list from a single value.
 */
package com.airbnb.lottie.model.j;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

abstract class n implements m {
    final List a;

    n(Object value) {
        this(Collections.singletonList(new com.airbnb.lottie.n0.a_2(value)));
    }

    n(List keyframes) {
        this.a = keyframes;
    }

    @Override
    public boolean c() {
        return this.a.isEmpty()
                || this.a.size() == 1 && ((com.airbnb.lottie.n0.a_2) this.a.get(0)).h();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        if (!this.a.isEmpty()) {
            sb.append("values=").append(Arrays.toString(this.a.toArray()));
        }
        return sb.toString();
    }
}
