/*
 * Spring update listener that passes each new spring value to the host indicator's onSpringUpdate,
 * along with the scroll direction fixed at construction. Velocity is ignored, and nothing happens
 * when the params carry no host.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import androidx.dynamicanimation.animation.DynamicAnimation;

class SpringPositionListener implements DynamicAnimation.OnAnimationUpdateListener {
    final DotAnimationParams params;
    final boolean isForward;

    SpringPositionListener(DotsAnimationManager dotsAnimationManager, DotAnimationParams dotAnimationParams, boolean isForward) {
        this.params = dotAnimationParams;
        this.isForward = isForward;
    }

    @Override
    public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        if (this.params.getHost() != null) {
            ((HwDotsPageIndicator) this.params.getHost()).onSpringUpdate(this.isForward, value);
        }
    }
}
