package app.anim;

import android.os.SystemClock;

/**
 * Dispatches a frame to the handler's callbacks and schedules the next one while callbacks remain
 */
class FrameDispatcher {
    final AnimationHandler animationHandler;

    FrameDispatcher(AnimationHandler handler) {
        this.animationHandler = handler;
    }

    void onFrame() {
        // The stored time is also the frame time passed to every callback.
        animationHandler.lastFrameTime = SystemClock.uptimeMillis();
        AnimationHandler.dispatchFrame(animationHandler, animationHandler.lastFrameTime);
        // Reschedules only while callbacks remain, so an empty list ends the frame loop.
        if (animationHandler.callbacks.size() > 0) {
            AnimationHandler.getScheduler(animationHandler).postFrame();
        }

    }
}
