/*
 * Contract for the j values: b() lists the keyframes, a() builds a j0.c.g, and c() tests them.
 */
package com.airbnb.lottie.model.j;

import java.util.List;

public interface m {
    List b();

    com.airbnb.lottie.j0.c.g a();

    boolean c();
}
