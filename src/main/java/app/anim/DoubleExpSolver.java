/*
 * Solves the form x(t) = A·e^(Bt) + C·e^(Dt), giving closed-form position, velocity and peak. The
 * constructor passes the base settle-time search an upper bound at the curve's inflection. getPeak
 * evaluates the position where the velocity's two terms cancel.
 */
package app.anim;

/**
 * solver for doubleexp functions
 */
class DoubleExpSolver extends CurveSolver {
    /**
     * fields of function: Ae^(Bx) + Ce^(Dx), A = firstCoefficient, B = firstExponent,
     * C = secondCoefficient, D = secondExponent
     */
    float firstCoefficient;
    float secondCoefficient;
    float firstExponent;
    float secondExponent;

    DoubleExpSolver(AnimationModel m, float firstCoefficient, float secondCoefficient, float firstExponent, float secondExponent) {
        super(m);

        this.firstCoefficient = firstCoefficient;
        this.secondCoefficient = secondCoefficient;
        this.firstExponent = firstExponent;
        this.secondExponent = secondExponent;

        // Setting A·B²·e^(Bt) equal to -C·D²·e^(Dt) and solving for t gives (ln|A·B²| -
        // ln|C·D²|)/(D - B), the time where the second derivative is zero. Magnitudes keep the
        // logarithms' arguments positive.
        float firstTerm = (float) Math.log(Math.abs(firstCoefficient * firstExponent * firstExponent));
        float secondTerm = (float) Math.log(Math.abs(-this.secondCoefficient * this.secondExponent * this.secondExponent));
        computeSettleTime(0.0F, (firstTerm - secondTerm) / (this.secondExponent - this.firstExponent));
    }

    @Override
    protected float getSettleTime() {
        return this.settleTime;
    }

    @Override
    public float getPosition(float time) {
        float firstTerm = firstCoefficient * (float) Math.pow(Math.E, firstExponent * time);
        float secondTerm = secondCoefficient * (float) Math.pow(Math.E, secondExponent * time);
        return value = firstTerm + secondTerm;
    }

    @Override
    public float getVelocity(float time) {
        float firstTerm = firstCoefficient * firstExponent * (float) Math.pow(Math.E, firstExponent * time);
        float secondTerm = secondCoefficient * secondExponent * (float) Math.pow(Math.E, secondExponent * time);
        return velocity = firstTerm + secondTerm;
    }

    @Override
    protected float getPeak() {
        // In the same way, (ln|A·B| - ln|C·D|)/(D - B) is where the velocity terms cancel. A
        // negative or infinite time uses the position at time 0.
        float next_time = ((float) Math.log(Math.abs(firstCoefficient * firstExponent)) - (float) Math.log(Math.abs(-secondCoefficient * secondExponent))) / (secondExponent - firstExponent);
        if (next_time < 0.0F || Float.isInfinite(next_time)) {
            return getPosition(0);
        }
        return getPosition(next_time);
    }
}
