package app.anim;

/**
 * Registered with AnimationHandler. dispatchFrame ignores the returned boolean.
 */
interface AnimationCallback {
    /**
     * called for each frame while this callback is registered
     * @param frameTime last frame time
     */
    boolean doAnimationFrame(long frameTime);
}
