package com.huawei.android.FloatTasks.receiver;

/**
 * Package-private type with no fields or methods.
 */
class EmptyMarker {}
