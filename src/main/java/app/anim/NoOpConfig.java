package app.anim;

/**
 * no op
 */
class NoOpConfig {
}
