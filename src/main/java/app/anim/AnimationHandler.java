/*
 * Keeps one handler per thread that holds frame callbacks and asks the frame scheduler for a frame
 * when a callback is added to an empty list. On each frame, dispatchFrame calls every callback
 * that has no pending start delay, or whose delay has passed. removeCallback only nulls a
 * callback's slot, so indexes stay valid while dispatchFrame loops over the list. The nulled slots
 * are removed after the dispatch pass. The scheduler is created lazily, by either addCallback or
 * getScheduler, and then reused.
 */
package app.anim;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;

class AnimationHandler {
    /**
     * Holds each thread's handler; getInstance fills it on first use, so every thread gets its own
     * callback list.
     */
    public static final ThreadLocal threadInstance = new ThreadLocal();

    /**
     * Maps a callback to the uptime in milliseconds before which it is skipped; the entry is
     * dropped once that time has passed.
     */
    private final HashMap startTimes = new HashMap();
    final ArrayList callbacks = new ArrayList();
    private final FrameDispatcher dispatcher = new FrameDispatcher(this);
    private FrameScheduler frameScheduler;
    long lastFrameTime = 0L;
    /**
     * Set by removeCallback when a slot was nulled, and cleared once dispatchFrame has compacted
     * the list.
     */
    private boolean needsCleanup = false;

    AnimationHandler() {
    }

    static void dispatchFrame(AnimationHandler handler, long frameTime) {
        long uptimeMillis = SystemClock.uptimeMillis();
        for (int i = 0; i < handler.callbacks.size(); i++) {
            AnimationCallback callback = (AnimationCallback) handler.callbacks.get(i);
            if (callback != null) {
                boolean callStartTime = true;
                // Example: with a start time of 1000 and now at 1200, the entry is removed and the
                // callback runs; with now at 900, or exactly 1000, the callback is skipped this
                // frame.
                if (handler.startTimes.get(callback) != null) {
                    if (((Long) handler.startTimes.get(callback)).longValue() < uptimeMillis) {
                        handler.startTimes.remove(callback);
                    } else {
                        callStartTime = false;
                    }
                }
                if (callStartTime) {
                    callback.doAnimationFrame(frameTime);

                }
            }
        }
        if (handler.needsCleanup) {
            int size = handler.callbacks.size();
            // Walks backwards so that removing a null does not shift the indexes still to be
            // checked.
            while (--size >= 0) {
                if (handler.callbacks.get(size) == null) {
                    handler.callbacks.remove(size);
                }
            }
            handler.needsCleanup = false;
        }
    }


    static FrameScheduler getScheduler(AnimationHandler handler) {
        if (handler.frameScheduler == null)
            handler.frameScheduler = new ChoreographerScheduler(handler.dispatcher);
        return handler.frameScheduler;
    }

    public void addCallback(AnimationCallback callback, long delay) {
        // Only the first callback posts a frame; after that, FrameDispatcher posts the next frame
        // for as long as the list is non-empty.
        if (callbacks.size() == 0) {

            if (frameScheduler == null)
                frameScheduler = new ChoreographerScheduler(dispatcher);
            frameScheduler.postFrame();

        }
        // A duplicate is not added again, but a positive delay still replaces its start time.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if (delay > 0L) {
            startTimes.put(callback, Long.valueOf(SystemClock.uptimeMillis() + delay));
        }

    }

    public static AnimationHandler getInstance() {
        if (threadInstance.get() == null) {
            threadInstance.set(new AnimationHandler());
        }
        return (AnimationHandler) threadInstance.get();
    }

    public void removeCallback(AnimationCallback callback) {
        startTimes.remove(callback);
        int i = callbacks.indexOf(callback);
        if (i >= 0) {
            // Nulls the slot rather than removing it, so a dispatch loop running now does not skip
            // the next callback.
            callbacks.set(i, null);
            needsCleanup = true;
        }
    }


}
