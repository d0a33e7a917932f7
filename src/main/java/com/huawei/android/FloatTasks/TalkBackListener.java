package com.huawei.android.FloatTasks;

/**
 * TalkBackListener which listens and notify the state of talkback.
 *
 */
public interface TalkBackListener {
    /**
     * Receives the setting value read at notification time, delivered on the observer's handler
     * thread.
     */
    void onTalkBackStateChanged(boolean enabled);
}
