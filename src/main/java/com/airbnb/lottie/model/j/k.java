/*
 * Plain holder of four final values fixed at construction: two a_2 and two b_2 instances, exposed
 * as public fields a through d.
 */
package com.airbnb.lottie.model.j;

public class k {
    public final a_2 a;
    public final a_2 b;
    public final b_2 c;
    public final b_2 d;

    public k(a_2 xDoubles,
             a_2 yDoubles,
             b_2 xFloat,
             b_2 yFloat) {
        this.a = xDoubles;
        this.b = yDoubles;
        this.c = xFloat;
        this.d = yFloat;
    }
}
