package app.anim;

/**
 * scheduler which performs the dispatch at correct time
 */
abstract class FrameScheduler {
    /**
     * the dispatch to be invoked
     */
    final FrameDispatcher dispatcher;

    /**
     * constructor
     *
     * @param dispatcher dispatcher
     */
    FrameScheduler(FrameDispatcher dispatcher) {
        // Subclasses call dispatcher.onFrame when the requested frame arrives, as
        // ChoreographerCallback does.
        this.dispatcher = dispatcher;
    }

    /**
     * requests the next frame callback
     */
    abstract void postFrame();
}
