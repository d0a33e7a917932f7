/*
 * Steps the spring model through time by adding elapsed milliseconds and evaluating
 * AnimationModel's position and velocity at the total in seconds, writing both into one reused
 * MotionState.
 */
package app.anim;

public class PhysicsAnimator extends AnimationModel {

    private float elapsed = 0.0F;
    private final MotionState state;

    public PhysicsAnimator(float stiffness, float damping) {
        super(stiffness, damping, AnimationModel.DEFAULT_VALUE_THRESHOLD);
        this.elapsed = 0.0F;

        this.state = new MotionState();
    }

    public PhysicsAnimator reset() {
        elapsed = 0.0F;
        state.position = 0.0F;
        state.velocity = 0.0F;
        return this;
    }

    /**
     * Example: two calls with 16 give elapsed 32, evaluated at 0.032 s. The same state object is
     * returned each time, so a kept reference sees later updates.
     */
    public MotionState advance(long deltaTime) {
        elapsed += (float) deltaTime;
        float seconds = elapsed / 1000.0F;
        state.position = getPosition(seconds);
        state.velocity = getVelocity(seconds);
        return state;
    }
}
