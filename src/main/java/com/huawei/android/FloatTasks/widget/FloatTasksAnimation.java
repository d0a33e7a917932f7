/*
 * Drives a LottieAnimationView through a small set of guide animations chosen by integer type.
 * setAnimationType loads the JSON and its image folder for that type, picking a tablet or phone
 * subtree. start and stop then play or rewind it, and an optional listener is kept attached to the
 * same view. Every method that touches the view logs and returns if it is null.
 */
package com.huawei.android.FloatTasks.widget;

import android.animation.Animator;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.FloatTasks.FloatTaskUtils;

public class FloatTasksAnimation {
    /**
     * May be null; each public method that uses it checks first.
     */
    private LottieAnimationView widget;
    private Animator.AnimatorListener listener;

    private int animationType = -1;

    public FloatTasksAnimation(LottieAnimationView widget) {
        this.widget = widget;
    }

    /**
     * Detaches the previous listener before attaching the new one, so the view never holds two
     * listeners from this wrapper. Passing null just removes the old one.
     */
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        if (this.listener != null && this.widget != null) {
            this.widget.removeAnimatorListener(this.listener);
        }

        this.listener = listener;

        if (this.listener != null && this.widget != null) {
            this.widget.addAnimatorListener(listener);
        }
    }

    public void setAnimationType(int type) {
        animationType = type;

        if (widget == null) {
            FloatTaskLog.warn("FloatTasksAnimation", "setAnimationType: mWidget is null");
            return;
        }
        // Types 0 to 3 name the folder and the JSON file; for example, type 1 on a tablet gives
        // folder pad/home and file pad/home.json.
        String folderName = "";
        switch (animationType) {
            case 0:
                folderName = "back";
                break;
            case 1:
                folderName = "home";
                break;
            case 2:
                folderName = "recent";
                break;
            case 3:
                folderName = "move";
                break;
            default:
                break;
        }

        // isTablet picks the asset subtree, and the same prefix is applied to the JSON name below.
        folderName = (FloatTaskUtils.isTablet() ? "pad/" : "phone/") + folderName;

        String animationName = "";
        switch (animationType) {
            case 0:
                animationName = "back.json";
                break;
            case 1:
                animationName = "home.json";
                break;
            case 2:
                animationName = "recent.json";
                break;
            case 3:
                animationName = "move.json";
                break;
            default:
                break;
        }

        animationName = (FloatTaskUtils.isTablet() ? "pad/" : "phone/") + animationName;

        if (TextUtils.isEmpty(folderName) || TextUtils.isEmpty(animationName)) {
            FloatTaskLog.warn("FloatTasksAnimation", "setAnimationType: invalid animation type");
            return;
        }

        // Cancelling first stops the old animation before its assets and composition are swapped
        // out.
        widget.cancelAnimation();
        widget.setImageAssetsFolder(folderName);
        widget.setAnimation(animationName);
    }

    public void start() {
        if (widget == null) {
            FloatTaskLog.warn("FloatTasksAnimation", "start: mWidget is null");
            return;
        }

        // A call while the animation is already playing is ignored, so playback is not restarted
        // from the beginning.
        if (widget.isAnimating()) {
            return;
        }
        widget.playAnimation();
    }

    public void stop() {
        if (widget == null) {
            FloatTaskLog.warn("FloatTasksAnimation", "stop: mWidget is null");
            return;
        }

        // Rewinding to frame 0 leaves the view on its first frame, ready for the next start.
        widget.cancelAnimation();
        widget.setFrame(0);
    }
}
