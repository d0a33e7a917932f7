/*
 * Replaces its parent's Lottie playback with still guide images read from a config path.
 * setAnimationType swaps in the image for the chosen type. start plays nothing and only cancels
 * any Lottie animation still running on the view, and stop does nothing.
 */
package com.huawei.android.FloatTasks.widget;

import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.FloatTasks.eink.EinkUtils;

public class EinkFloatTasksAnimation extends FloatTasksAnimation {

    /**
     * Kept here because the parent's reference to the same view is private.
     */
    private LottieAnimationView widget;

    private int animationType = -1;

    public EinkFloatTasksAnimation(LottieAnimationView widget) {
        super(widget);
        this.widget = widget;
    }

    @Override
    public void setAnimationType(int type) {
        animationType = type;

        if (widget == null) {
            FloatTaskLog.warn("EinkFloatTasksAnimation", "setAnimationType: mWidget is null");
            return;
        }
        switch (animationType) {
            case 3:
                // Types 3, 4 and 5 each map to one image file; any other type leaves the current
                // drawable in place.
                widget.setImageDrawable(Drawable.createFromPath(EinkUtils.getConfigPath("guide_move.png")));
                break;
            case 4:
                widget.setImageDrawable(Drawable.createFromPath(EinkUtils.getConfigPath("guide_expand_submenu.png")));
                break;
            case 5:
                widget.setImageDrawable(Drawable.createFromPath(EinkUtils.getConfigPath("guide_refresh.png")));
                break;
            default:
                break;
        }
    }

    @Override
    public void start() {
        if (widget == null) {
            FloatTaskLog.warn("EinkFloatTasksAnimation", "start: mWidget is null");
            return;
        }
        // No playback starts here; this only cancels whatever animation the view may still be
        // running.
        widget.cancelAnimation();
    }

    /**
     * Nothing to reset, since no animation was played.
     */
    @Override
    public void stop() {
    }
}
