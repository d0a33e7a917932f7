/*
 * Spring end listener that calls the params' callback onEnd whether the spring finished or was
 * cancelled. startSpring registers it only when that callback is non-null.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import androidx.dynamicanimation.animation.DynamicAnimation;

class SpringEndListener implements DynamicAnimation.OnAnimationEndListener {
    final DotAnimationParams params;

    SpringEndListener(DotsAnimationManager dotsAnimationManager, DotAnimationParams dotAnimationParams) {
        this.params = dotAnimationParams;
    }

    @Override
    public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        this.params.getCallback().onEnd();
    }
}
