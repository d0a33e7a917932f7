/*
 * Solves the form x(t) = (slope·t + offset)·e^(decayRate·t), with closed-form position, velocity
 * and peak. The constructor runs the base settle-time search with an upper bound derived from the
 * curve.
 */
package app.anim;

class DampedSolver extends CurveSolver {
    /**
     * fields of function: (Bx + A)e^(Cx)
     */
    float offset;
    float slope;
    float decayRate;

    DampedSolver(AnimationModel model, float offset, float slope, float decayRate) {
        super(model);
        this.offset = offset;
        this.slope = slope;
        this.decayRate = decayRate;
        // The bound -(2·slope/decayRate + offset)/slope is where the second derivative of x is
        // zero.
        computeSettleTime(0.0F, -(2.0F * slope / decayRate + offset) / slope);
    }

    @Override
    protected float getSettleTime() {
        return settleTime;
    }

    @Override
    public float getPosition(float time) {
        return value = (float) ((double) (slope * time + offset) * Math.pow(Math.E, decayRate * time));
    }

    @Override
    public float getVelocity(float time) {
        float decay = (float) Math.pow(Math.E, decayRate * time);
        return velocity = slope * decay + (time * slope + offset) * decayRate * decay;
    }

    @Override
    protected float getPeak() {
        // Time where the velocity is zero; a negative or infinite time falls back to the position
        // at 0.
        float f1 = -(slope / decayRate + offset) / slope;
        if (f1 < 0.0F || Float.isInfinite(f1)) {
            f1 = 0.0F;
        }
        return getPosition(f1);
    }
}
