package app.anim;

/**
 * implementation of static curve solver
 */
class StaticSolver extends CurveSolver {

    /**
     * noop only selects this constructor. Position and velocity return the fields, which start at
     * 0 and are not changed here.
     */
    StaticSolver(AnimationModel animationModel, NoOpConfig noop) {
        super(animationModel);
    }

    /**
     * get settle time
     */
    @Override
    protected float getSettleTime() {
        // Settle time and peak are both fixed at 0.
        return 0;
    }

    /**
     * every position value of a static is just its value
     *
     * @param time time
     * @return position
     */
    @Override
    public float getPosition(float time) {
        return value;
    }

    /**
     * velocity of a static is just its velocity
     *
     * @param time time
     * @return velocity
     */
    @Override
    public float getVelocity(float time) {
        return velocity;
    }

    /**
     * static peak is 0
     */
    @Override
    protected float getPeak() {
        return 0;
    }

}
