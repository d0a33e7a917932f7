package com.huawei.android.FloatTasks.views;

/**
 * Receives the slide gestures of FloatView (1 up, 2 down, 3 left, 4 right); EinkFloatView ignores
 * any callback it is given.
 */
public interface FloatViewCallback {
    void handleFloatEvent(int event);
}
