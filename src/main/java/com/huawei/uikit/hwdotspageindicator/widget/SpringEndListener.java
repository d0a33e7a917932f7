package com.huawei.uikit.hwdotspageindicator.widget;

class SpringEndListener implements a.h.a.i {
    final DotAnimationParams params;

    SpringEndListener(DotsAnimationManager dotsAnimationManager, DotAnimationParams dotAnimationParams) {
        this.params = dotAnimationParams;
    }

    @Override
    public void a(a.h.a.m mVar, boolean z, float f, float f2) {
        // Attached only when the params have a callback, so a non-null callback is expected here.
        this.params.getCallback().onEnd();
    }
}
