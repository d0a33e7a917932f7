/*
 * Base class for closed-form curve solvers: subclasses supply position and velocity at a time, and
 * the helpers here estimate when the curve settles within model.valueThreshold. computeSettleTime
 * halves an upper bound toward min while the position stays inside the threshold, then refines
 * with Newton steps. findRoot fills the shared samples array with 17 evenly spaced positions and
 * finds a threshold crossing. interpolate reads those samples, so it only gives results after
 * findRoot has filled them. Results are written to settleTime, and the subclass getters overwrite
 * value and velocity on every call.
 */
package app.anim;

import java.math.BigDecimal;

/**
 * abstraction of a solver
 */
abstract class CurveSolver {
    /**
     * reference models
     */
    final AnimationModel model;

    /**
     * 17 positions, that is 16 equal steps from the start to the end of an interval.
     */
    private float[] samples;

    protected float value;

    protected float velocity;

    protected float peak;

    protected float settleTime;


    /**
     * time after which the position stays below the value threshold
     * @param min min
     * @param max max
     */
    protected void computeSettleTime(float min, float max){
        // Counts Newton steps; more than 999 ends with settleTime set to -1.
        int iterations = 0;
        // Bisection runs only for a finite, non-negative max. Example: with min 0 and max 8, while
        // the position stays inside the threshold, max goes to 4, then 2, and so on. After 1000
        // halvings the current max is taken as the settle time.
        if (!(max < 0.0F) && !Float.isInfinite(max) && !Float.isNaN(max))
        {
            // move the estimate towards min while the position is still below the threshold
            float position = getPosition(max);
            int halvings = 0;
            for (;;)
            {
                if (!(Math.abs(position) < model.valueThreshold)) {
                    break;
                }
                halvings++;
                if (halvings > 999) {
                    break;
                }
                max = (max + min) / 2.0F;
                position = getPosition(max);
            }
            if (halvings > 999)
            {
                settleTime = max;
                return;
            }
            min = max;
        }
        // Newton iteration on the position
        for (;;)
        {
            float position = getPosition(min);
            float speed = getVelocity(min);
            // Loops while AnimationModel.isAbove reports the position's magnitude above
            // valueThreshold.
            if (!AnimationModel.isAbove(model, Math.abs(position), model.valueThreshold, 0.0F)) {
                break;
            }
            iterations++;
            if (iterations > 999) {
                break;
            }
            // Newton step t -= x(t)/x'(t). A step that lands at a negative, NaN or infinite time
            // makes settleTime 0.
            min -= position / speed;
            if ((min < 0.0F) || (Float.isNaN(min)) || (Float.isInfinite(min)))
            {
                settleTime = 0.0F;
                return;
            }
        }
        if (iterations > 999)
        {
            settleTime = -1.0F;
            return;
        }
        settleTime = min;
    }

    protected CurveSolver(AnimationModel animationModel) {
        model = animationModel;

        samples = new float[17];
        value = 0.0F;
        velocity = 0.0F;
        peak = 0.0F;
        settleTime = 0.0F;
    }

    /**
     * linear interpolation of the time at which the sampled positions reach target
     */
    private float interpolate(float target, float start, float end) {

        // One sixteenth of the interval; sample i lies at start + i * step.
        float step = (end - start) / 16.0F;

        // The sign of the velocity at the midpoint chooses the direction of the search. For a
        // rising curve, it finds the first sample at or above target. Example: samples[2]=0.2,
        // samples[3]=0.6 and target 0.4 give offset 2.5, so the time is start + 2.5 * step. For a
        // falling curve, samples[2]=0.6 and samples[3]=0.2 give offset 3 - (-0.2)/(-0.4) = 2.5 as
        // well. With no crossing it returns end.
        float midVelocity = getVelocity(new BigDecimal(end + start).divide(new BigDecimal("2")).floatValue());
        boolean increasing = midVelocity > 0.0F;
        int i = 1;
        while (i < 17)
        {
            int previous = i - 1;
            float delta = samples[i] - samples[previous];
            float offset;
            if (increasing && samples[i] >= target)
            {
                if (delta != 0.0F) {
                    return ((target - samples[previous]) / delta + previous) * step + start;
                }
                offset = previous;
            }
            else
            {
                if (increasing || !(samples[i] <= target)) {
                    i++;
                    continue;
                }
                if (delta != 0.0F) {
                    offset = i - (samples[i] - target) / delta;
                } else {
                    offset = previous;
                }
            }
            return offset * step + start;
        }
        return end;
    }

    /**
     * components to solve functions
     */
    protected abstract float getSettleTime();
    protected abstract float getPosition(float time);
    protected abstract float getVelocity(float time);
    protected abstract float getPeak();
    /**
     * find the time at which the position crosses the value threshold
     * @param start start of the interval
     * @param end end of the interval
     * @return root, start if no crossing, -1 if not converged
     */
    protected float findRoot(float start, float end){
        float range = (end - start) / 16.0F;
        float target = model.valueThreshold;
        for (int i = 0; i < 17; i++)
        {
            samples[i] = getPosition(i * range + start);
        }
        boolean isRoot = true;
        int index = 1;

        while (true)
        {
            if (index >= 17)
            {
                isRoot = false;
                break;
            }
            float previous = samples[(index - 1)];
            float threshold = model.valueThreshold;

            // A negative product means consecutive samples lie on opposite sides of +threshold;
            // the next test checks -threshold in the same way.
            if (((samples[index] - threshold) * (previous - threshold) < 0.0F))
            {
                target = threshold;
                break;
            }

            float shiftedPrevious = samples[(index - 1)] + threshold;
            if (((samples[index] + threshold) * shiftedPrevious < 0.0F))
            {
                target = -threshold;
                break;
            }
            index++;
        }

        // No crossing in any of the 16 steps returns start unchanged.
        if (!isRoot) {
            return start;
        }

        float root;
        // While the interpolated time is still inside the threshold and more than
        // TIME_ACCURACY_MS/1000 before end, it resamples [start, root] and searches again in that
        // narrower interval.
        while (true)
        {
            root = interpolate(target, start, end);
            if (!(Math.abs(getPosition(root)) < model.valueThreshold) || end - root < MathConstants.TIME_ACCURACY_MS / 1000.0F) {
                break;
            }
            float subRange = (root - start) / 16.0F;
            for (int i = 0; i < 17; i++) {
                samples[i] = getPosition(i * subRange + start);
            }
            end = root;
        }

        float position = getPosition(root);
        float speed = getVelocity(root);
        float iterations = 0.0F;

        // Newton polishing from the interpolated time; after 1000 steps the result is -1.
        while (AnimationModel.isAbove(model, Math.abs(position), model.valueThreshold, 0.0F))
        {
            float next = 1.0F + iterations;
            if (!(iterations < 999.0F))
            {
                iterations = next;
                break;
            }
            root -= position / speed;
            position = getPosition(root);
            speed = getVelocity(root);
            iterations = next;
        }

        return !(iterations <= 999.0F) ? -1.0F : root;

    }
}
