/*
 * Solves the form x(t) = e^(decayRate·t)·(initialPosition·cos(omega·t) + sinCoeff·sin(omega·t)).
 * The constructor derives the damping ratio and the damped frequency from the model's mass,
 * stiffness and damping. It then steps forward by half periods until the speed falls below
 * velocityThreshold, and passes findRoot a half-period window on one side of the current extremum
 * time. getPeak evaluates the position at the first extremum time, before any stepping.
 */
package app.anim;

class SpringSolver extends CurveSolver {
    final AnimationModel model2;
    float initialPosition;
    float sinCoeff;
    float omega;
    float decayRate;

    SpringSolver(AnimationModel animationModel, float initialPosition, float sinCoeff, float omega, float decayRate) {
        super(animationModel);
        model2 = animationModel;

        this.initialPosition = initialPosition;
        this.sinCoeff = sinCoeff;
        this.omega = omega;
        this.decayRate = decayRate;
        // Damping ratio c/(2·sqrt(m·k)); the next two lines give sqrt(k/m) and sqrt(k/m)·sqrt(1 -
        // ratio²).
        float dampingRatio = (float) Math.sqrt(animationModel.damping * animationModel.damping / (animationModel.mass * 4.0F * animationModel.stiffness));
        float naturalFrequency = (float) Math.sqrt(animationModel.stiffness / animationModel.mass);
        float dampedFrequency = (float) Math.sqrt(1.0F - dampingRatio * dampingRatio) * naturalFrequency;
        // Half period π/dampedFrequency; for example, a damped frequency of 2π gives 0.5 s.
        float halfPeriod = 6.2831855F / dampedFrequency / 2.0F;
        // NaN only when both coefficients are 0 (0/0); initialPosition 0 with a non-zero sinCoeff
        // gives ±π/2.
        float phase = (float) Math.atan(this.sinCoeff / this.initialPosition);
        if (!Float.isNaN(phase)) {
            // Time where the bracketed cosine and sine sum crosses zero, taken modulo π so it
            // falls within the first half period.
            float velocityTime = ((float) Math.acos(0.0) + phase) % 3.1415927F / this.omega;
            float speed = getVelocity(velocityTime);
            float dampingPhase = (float) Math.atan(dampedFrequency / (dampingRatio * naturalFrequency));
            float extremumTime = ((float) Math.acos(0.0) + dampingPhase + phase) % 3.1415927F / dampedFrequency;
            int iterations = 0;
            // Advances by the same half periods as velocityTime, starting from 0.
            float elapsed = 0.0F;
            // step by half periods until the velocity drops below the threshold
            while (AnimationModel.isAbove(model2, Math.abs(speed), model2.velocityThreshold, 0.0F)) {
                int next = iterations + 1;
                if (!(iterations < 999)) {
                    iterations = next;
                    break;
                }
                velocityTime += halfPeriod;
                speed = getVelocity(velocityTime);
                elapsed += halfPeriod;
                extremumTime += halfPeriod;
                iterations = next;
            }
            float result = -1.0F;
            if (!(iterations >= 999)) {
                // If the extremum lies in [elapsed, velocityTime), the search window starts at the
                // extremum; if velocityTime comes first, the window ends at the extremum, clamped
                // at 0. Otherwise, or after 999 steps, the result is -1.
                if (elapsed <= extremumTime && extremumTime < velocityTime || elapsed == velocityTime) {
                    result = findRoot(extremumTime, halfPeriod + extremumTime);
                } else if (elapsed < velocityTime && velocityTime < extremumTime) {
                    result = findRoot(Math.max(0.0F, extremumTime - halfPeriod), extremumTime);
                }
            }
            settleTime = result;
            return;
        }
        // Both coefficients zero: the curve stays at 0, so the settle time is 0.
        settleTime = 0.0F;
    }

    @Override
    protected float getSettleTime() {
        return settleTime;
    }

    @Override
    public float getPosition(float time) {
        float decay = (float) Math.pow(Math.E, decayRate * time);
        float cosPart = initialPosition * (float) Math.cos(omega * time);
        return value = (sinCoeff * (float) Math.sin(omega * time) + cosPart) * decay;
    }

    @Override
    public float getVelocity(float time) {
        float decay = (float) Math.pow(Math.E, decayRate * time);
        float cos = (float) Math.cos(omega * time);
        float sin = (float) Math.sin(omega * time);
        return velocity = (initialPosition * cos + sinCoeff * sin) * (decayRate * decay)
                + (sinCoeff * omega * cos - omega * initialPosition * sin) * decay;
    }

    @Override
    protected float getPeak() {
        float dampingRatio = (float) Math.sqrt(model2.damping * model2.damping / (model2.mass * 4.0F * model2.stiffness));
        float naturalFrequency = (float) Math.sqrt(model2.stiffness / model2.mass);
        float dampedFrequency = (float) (Math.sqrt(1.0F - dampingRatio * dampingRatio) * naturalFrequency);
        float phase = (float) Math.atan(sinCoeff / initialPosition);
        float dampingPhase = (float) Math.atan(dampedFrequency / (dampingRatio * naturalFrequency));
        return getPosition((float) ((Math.acos(0.0) + dampingPhase + phase) % 3.141592653589793 / dampedFrequency));
    }

}
