package app.anim;

import android.view.Choreographer;

/**
 * assist choreographer to callback whenever a frame is ready
 */
class ChoreographerCallback implements Choreographer.FrameCallback{

    /**
     * the scheduler who creates me
     */
    final ChoreographerScheduler owner;

    /**
     * constructor
     * @param owner the scheduler who creates me
     */
    ChoreographerCallback(ChoreographerScheduler owner) {
        this.owner = owner;
    }


    @Override
    public void doFrame(long frameTimeNanos) {
        // frameTimeNanos is ignored. onFrame reads uptimeMillis itself, so the frame time is when
        // this callback runs.
        owner.dispatcher.onFrame();
    }
}
