/*
 * All three hooks have empty bodies and package access, so subclasses and callers must be in this
 * package.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

/**
 * Told by DotsAnimationManager how one animation goes: progress carries the raw 0..1 fraction, and a
 * cancelled animation reports onCancel only, never onEnd. Each subclass overrides what it needs.
 */
abstract class DotAnimationCallback {
    void onCancel() {
    }

    void onEnd() {
    }

    void onProgress(float progress) {
    }
}
