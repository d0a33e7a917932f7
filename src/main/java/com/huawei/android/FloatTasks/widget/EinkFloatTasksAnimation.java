package com.huawei.android.FloatTasks.widget;

import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.FloatTasks.eink.EinkUtils;

/**
 * Shows static images from the config path instead of loading Lottie animations.
 */
public class EinkFloatTasksAnimation extends FloatTasksAnimation {

    private LottieAnimationView widget2;

    private int animationType2 = -1;

    public EinkFloatTasksAnimation(LottieAnimationView widget) {
        super(widget);
        widget2 = widget;
    }

    @Override
    public void setAnimationType(int type) {
        // The type is stored even when the widget is null. The base method is not called, so its
        // own type stays unchanged.
        animationType2 = type;

        if (widget2 == null) {
            FloatTaskLog.warn("EinkFloatTasksAnimation", "setAnimationType: mWidget is null");
            return;
        }
        // Only types 3 to 5 set an image; any other type leaves the current drawable as it is.
        switch (animationType2) {
            case 3:
                widget2.setImageDrawable(Drawable.createFromPath(EinkUtils.getConfigPath("guide_move.png")));
                break;
            case 4:
                widget2.setImageDrawable(Drawable.createFromPath(EinkUtils.getConfigPath("guide_expand_submenu.png")));
                break;
            case 5:
                widget2.setImageDrawable(Drawable.createFromPath(EinkUtils.getConfigPath("guide_refresh.png")));
                break;
            default:
                break;
        }
    }

    @Override
    public void start() {
        if (widget2 == null) {
            FloatTaskLog.warn("EinkFloatTasksAnimation", "start: mWidget is null");
            return;
        }
        widget2.cancelAnimation();
    }

    /**
     * Stopping does nothing here, so the shown image stays in place.
     */
    @Override
    public void stop() {
    }
}
