package app.anim;

import android.view.Choreographer;

/**
 * scheduler callback on frame according to choreographer
 */
class ChoreographerScheduler extends FrameScheduler {


    /**
     * Reference of choreographer
     */
    private final Choreographer choreographer = Choreographer.getInstance();

    /**
     * callback of choreographer
     */
    private final Choreographer.FrameCallback frameCallback = new ChoreographerCallback(this);


    /**
     * constructor
     *
     * @param dispatcher dispatcher instance
     */
    ChoreographerScheduler(FrameDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    void postFrame() {
        // Choreographer callbacks fire once, so onFrame must post again for each frame.
        // getInstance binds to the constructing thread's looper.
        this.choreographer.postFrameCallback(frameCallback);
    }

}
