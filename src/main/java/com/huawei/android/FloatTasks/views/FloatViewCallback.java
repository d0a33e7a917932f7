package com.huawei.android.FloatTasks.views;

/**
 * Has no methods; EinkFloatView ignores any callback it is given.
 */
public interface FloatViewCallback {
}
