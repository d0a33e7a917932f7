/*
 * Holds a keyframe list directly rather than through n. Its c() is true only for exactly one
 * keyframe with a null interpolator, so unlike n an empty list gives false.
 */
package com.airbnb.lottie.model.j;

import com.airbnb.lottie.j0.c.o;
import com.airbnb.lottie.j0.c.p;

import java.util.List;

public class e implements m {
    private final List a;


    public e(List keyframes) {
        this.a = keyframes;
    }

    @Override
    public com.airbnb.lottie.j0.c.g a() {
        // Only the first keyframe is checked: a null interpolator there selects p, and anything
        // else selects o. An empty list makes get(0) throw.
        if (((com.airbnb.lottie.n0.a_2) a.get(0)).h()) {
            return new p(a);
        }

        return new o(a);
    }

    @Override
    public List b() {
        return a;
    }

    @Override
    public boolean c() {
        return a.size() == 1 && ((com.airbnb.lottie.n0.a_2) a.get(0)).h();
    }
}
