/*
 * A process-wide singleton that reports whether the screen-reader setting in Settings.Secure is
 * on, and tells registered listeners when it changes. The content observer is registered when a
 * listener is first added and unregistered when the last one is removed. TalkBackObserver calls
 * back into notifyListeners, which reads the current value and passes it to every listener. The
 * observer's Handler is created on the thread that first calls getInstance, so that thread needs a
 * Looper, and change callbacks run on it.
 */
package com.huawei.android.FloatTasks;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class TalkBackController {
    /**
     * Keeps the observer registered at most once, however many listeners are added.
     */
    private boolean mIsTalkBackSetListenerRegistered = false;

    private List<TalkBackListener> mTalkBackSetListeners;

    /**
     * If this is null, addListener and removeListener do nothing at all.
     */
    private Context context;

    private static TalkBackController instance;

    private final ContentObserver talkBackObserver;


    private TalkBackController() {
        talkBackObserver = new TalkBackObserver(this, new Handler());
        context = FloatTaskApp.getLocalizedContext();
        mTalkBackSetListeners = new ArrayList<>(2);
    }

    /**
     * Synchronized so that racing first calls still create only one instance.
     */
    public static synchronized TalkBackController getInstance() {
        if (instance == null) {
            instance = new TalkBackController();
        }
        return instance;
    }

    public boolean isTalkBackEnabled() {
        // A missing setting reads as 0, and only the value 1 counts as enabled.
        return Settings.Secure.getInt(context.getContentResolver(),
                "accessibility_screenreader_enabled", 0) == 1;
    }

    static void notifyListeners(TalkBackController controller) {
        // The setting is read once per change, and every listener receives that same value.
        final boolean state = controller.isTalkBackEnabled();
        FloatTaskLog.info("TalkBackController", "updateTalkBackState state = " + state);
        // Listeners must not add or remove listeners from inside the callback, because the
        // for-each over the ArrayList would then throw ConcurrentModificationException.
        for (TalkBackListener listener : controller.mTalkBackSetListeners) {
            listener.onTalkBackStateChanged(state);
        }
    }

    public void addListener(TalkBackListener listener) {
        if (context != null) {
            FloatTaskLog.info("TalkBackController", new StringBuilder("registerTalkBackListener mIsTalkBackSetListenerRegistered = ")
                    .append(mIsTalkBackSetListenerRegistered).toString());
            if (!mIsTalkBackSetListenerRegistered) {
                context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(
                        "accessibility_screenreader_enabled"), false, talkBackObserver);
                mIsTalkBackSetListenerRegistered = true;
            }
            // Duplicates are ignored, so adding the same listener twice and then removing it once
            // leaves it unregistered.
            if (!mTalkBackSetListeners.contains(listener)) {
                FloatTaskLog.info("TalkBackController", "add TalkBackSetListener");
                mTalkBackSetListeners.add(listener);
            }
        }
    }

    public void removeListener(TalkBackListener listener) {
        if (context != null) {
            FloatTaskLog.info("TalkBackController", new StringBuilder("unregisterTalkBackListener mIsTalkBackSetListenerRegistered = ")
                    .append(mIsTalkBackSetListenerRegistered).toString());
            if (mTalkBackSetListeners.contains(listener)) {
                FloatTaskLog.info("TalkBackController", "remove TalkBackSetListener");
                mTalkBackSetListeners.remove(listener);
            }
            // The observer is dropped only when no listeners remain; adding a listener later
            // registers it again.
            if (mIsTalkBackSetListenerRegistered && mTalkBackSetListeners.size() == 0) {
                context.getContentResolver().unregisterContentObserver(talkBackObserver);
                mIsTalkBackSetListenerRegistered = false;
            }
        }
    }

}
