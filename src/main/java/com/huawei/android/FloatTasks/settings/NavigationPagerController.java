/*
 * Drives the gesture tutorial on the settings screen: one page per gesture, each with a title, a
 * summary and a cover animation. The constructor picks the e-ink or standard gesture set and
 * decides whether text and animation go in two separate pagers; attachView then builds the pagers
 * once and hooks up the dots indicator, which feeds page events back here. currentPage and
 * autoScroll are shared with the listener classes and with scheduleAutoScroll. resumeCovers and
 * pauseCovers switch playback on and off, and playCover keeps only the current page's animation
 * running. releaseCovers drops the animations, the pager and the context.
 */
package com.huawei.android.FloatTasks.settings;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.FloatTasks.FloatTaskUtils;
import com.huawei.android.FloatTasks.R;
import com.huawei.android.FloatTasks.TalkBackController;
import com.huawei.android.FloatTasks.eink.DisplayUtils;
import com.huawei.android.FloatTasks.eink.EinkUtils;
import com.huawei.android.FloatTasks.widget.EinkFloatTasksAnimation;
import com.huawei.android.FloatTasks.widget.FloatTasksAnimation;
import com.huawei.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarView;

public class NavigationPagerController implements ViewPager.OnPageChangeListener {
    /**
     * Indexed by page position, parallel to gestureTypes and summaryTextIds: three entries on
     * e-ink devices, four otherwise.
     */
    private static final int[] gestureTitleIds = EinkUtils.isEinkSupported() ? new int[]{
            R.string.eink_guide_expand_menu, R.string.eink_guide_refresh, R.string.gesture_move
    } : new int[]{
            R.string.gesture_back, R.string.gesture_home, R.string.gesture_overview, R.string.gesture_move
    };

    /**
     * Animation type handed to each page's cover, at the same position as its title.
     */
    static final int[] gestureTypes = EinkUtils.isEinkSupported() ? new int[]{4, 5, 3}
            : new int[]{0, 1, 2, 3};
    private static final String TAG = "NavigationViewPager";
    private Context context;
    /**
     * coverPager always exists after attachView; textPager is set only in dual-pager mode and then
     * shows the text beside the covers.
     */
    LinkableViewPager coverPager;
    LinkableViewPager textPager;
    private FloatTasksAnimation[] covers;
    /**
     * True between resumeCovers and pauseCovers; playCover and bindCoverVideo start nothing while
     * it is false.
     */
    private boolean isPlaying = false;
    int currentPage = 0;
    /**
     * When true, the posted scroll task advances the page; a drag clears it.
     */
    boolean autoScroll = true;
    private Handler handler;
    /**
     * True on landscape phones, where text and animation get their own pagers.
     */
    private boolean dualPagerMode = false;
    /**
     * Summary string per page, built in the constructor in the same order as gestureTitleIds.
     */
    private int[] summaryTextIds;
    private View.AccessibilityDelegate accessibilityDelegate = new PagerAccessibilityDelegate(this);
    private Animator.AnimatorListener animatorListener = new PagerAnimatorListener(this);


    public NavigationPagerController(Context context) {
        // A null context leaves every field at its default, including covers and handler.
        if (context == null) {
            return;
        }

        this.context = context;
        this.handler = new Handler();
        int[] summaryIds;
        if (EinkUtils.isEinkSupported()) {
            summaryIds = new int[]{
                    getSummaryTextId(16), getSummaryTextId(17), getSummaryTextId(7)
            };
        } else {
            // Standard order back, home, overview, move traced through getTitleTextId: 1 gives
            // touch, 2 hold-release, 5 hold-slide and 7 drag.
            summaryIds = new int[]{
                    getTitleTextId(1), getTitleTextId(2), getTitleTextId(5),
                    getTitleTextId(7)
            };
        }
        summaryTextIds = summaryIds;
        // Tablets keep the single pager even in landscape.
        if (DisplayUtils.isLandscape() && !FloatTaskUtils.isTablet()) {
            this.dualPagerMode = true;
        } else {
            this.dualPagerMode = false;
        }

        if (covers == null) {
            covers = new FloatTasksAnimation[gestureTypes.length];
        }

    }

    // Maps an e-ink gesture action to the string id describing its function
    private int getSummaryTextId(int actionId) {
        // The action is first reduced to a small code, then the code picks the string: 7 gives 2
        // and so the drag text, 16 and 17 keep their value for the menu and refresh texts, and
        // anything else falls to the none text.
        int resId;
        switch (actionId) {
            case 7:
                resId = 2;
                break;
            case 16:
                resId = 16;
                break;
            case 17:
                resId = 17;
                break;
            default:
                resId = 0;
                break;
        }
        switch (resId) {
            case 2:
                return R.string.func_drag;
            case 16:
                return R.string.eink_guide_func_click_to_expand_menu;
            case 17:
                return R.string.eink_guide_double_touch_refresh;
            default:
                return R.string.func_none;
        }
    }

    /**
     * Same two-step mapping for standard gestures; types 5 and 6 both reach the hold-slide text,
     * and unknown types get the none text.
     */
    private int getTitleTextId(int type) {
        int resId;

        switch (type) {
            case 1:
                resId = 1;
                break;
            case 2:
                resId = 3;
                break;
            case 5:
            case 6:
                resId = 4;
                break;
            case 7:
                resId = 2;
                break;
            default:
                resId = 0;
                break;
        }
        switch (resId) {
            case 1:
                return R.string.func_touch;
            case 2:
                return R.string.func_drag;
            case 3:
                return R.string.func_hold_release;
            case 4:
                return R.string.func_hold_slide;
            default:
                return R.string.func_none;
        }
    }

    /**
     * Called from a page factory whenever the pager builds a page, replacing any earlier animation
     * stored at that position.
     */
    private void bindCoverVideo(int position, final View pageView) {
        LottieAnimationView coverVideo = pageView.findViewById(R.id.operate_video);
        if (EinkUtils.isEinkSupported()) {
            this.covers[position] = new EinkFloatTasksAnimation(coverVideo);
        } else {
            this.covers[position] = new FloatTasksAnimation(coverVideo);
        }
        this.covers[position].setAnimationType(gestureTypes[position]);
        this.covers[position].setAnimatorListener(this.animatorListener);
        // A page built after playback already started has missed playCover, so the current page's
        // cover starts here.
        if (this.isPlaying && position == this.currentPage) {
            this.covers[position].start();
        }
    }

    public void attachView(View view) {
        // Runs setup once: a second call finds coverPager set and does nothing.
        if (coverPager == null && view != null) {
            FloatTaskLog.info(TAG, "init view");
            coverPager = view.findViewById(R.id.viewPager);
            coverPager.setAccessibilityDelegate(accessibilityDelegate);
            if (dualPagerMode) {
                textPager = view.findViewById(R.id.text_viewPager);
            }

            //Theme setting
            int themeResId;
            // Looks the theme up by name and applies it only when it exists, that is, when the id
            // is nonzero.
            if ((themeResId = context.getResources().getIdentifier("androidhwext:style/Theme.Emui", null, null)) != 0) {
                context.setTheme(themeResId);
            }

            // With TalkBack on, the root announces the dock as unavailable, and in dual mode both
            // pagers are kept out of accessibility navigation.
            if (TalkBackController.getInstance().isTalkBackEnabled()) {
                String disabledDesc = context.getString(R.string.application_is_unavailable, context.getString(R.string.float_dock_name));
                view.findViewById(R.id.root).setContentDescription(disabledDesc);
                if (dualPagerMode) {
                    coverPager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    textPager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }
            }

            // In dual mode the text pages and the video pages come from two adapters over the same
            // positions, so page n of each pager describes the same gesture.
            if (dualPagerMode) {
                textPager.setAdapter(new SettingsPagerAdapter(
                        position -> {
                            final View pageView = LayoutInflater.from(context).inflate(
                                    R.layout.layout_settings_cover_text, null);
                            TextView textGesture = pageView.findViewById(R.id.tvGesture);
                            TextView textSummary = pageView.findViewById(R.id.tvSummary);
                            textGesture.setText(gestureTitleIds[position]);
                            textSummary.setText(summaryTextIds[position]);
                            DisplayUtils.applySafeInsets(textGesture);
                            DisplayUtils.applySafeInsets(textSummary);
                            return pageView;
                        }));
                coverPager.setAdapter(new SettingsPagerAdapter(position -> {
                    View pageView = LayoutInflater.from(context).inflate(R.layout.layout_settings_cover_video,
                            null);
                    bindCoverVideo(position, pageView);
                    return pageView;
                }));
                textPager.setCurrentItem(currentPage);
                if (coverPager != null && textPager != null) {
                    coverPager.setOnTouchListener(new LinkablePagerTouchListener(this));
                    textPager.setOnTouchListener(new PagerTouchListener(this));
                }
            } else {
                coverPager.setAdapter(new SettingsPagerAdapter(position -> {
                    View pageView = LayoutInflater.from(context).inflate(R.layout.layout_settings_cover, null);
                    TextView textGesture = pageView.findViewById(R.id.tvGesture);
                    TextView textSummary = pageView.findViewById(R.id.tvSummary);
                    textGesture.setText(gestureTitleIds[position]);
                    textSummary.setText(summaryTextIds[position]);
                    DisplayUtils.applySafeInsets(textGesture);
                    DisplayUtils.applySafeInsets(textSummary);
                    bindCoverVideo(position, pageView);
                    return pageView;
                }));
            }

            // Keeps every page alive; with four gestures the limit is 3, so each cover stays bound
            // and playCover can reach all of them.
            coverPager.setOffscreenPageLimit(gestureTypes.length - 1);
            HwDotsPageIndicator indicator = view.findViewById(R.id.page_indicator);

            indicator.setViewPager(coverPager);
            indicator.setOnPageChangeListener(this);
            indicator.setOnDragListener(new PagerDragListener(this));
            indicator.setOnDotClickListener(new PagerIndicatorClickListener(this));
            // The indicator is attached first so that it picks up the start page set here.
            coverPager.setCurrentItem(currentPage);
            HwScrollbarView scrollbar = view.findViewById(R.id.scrollbarView);
            com.huawei.uikit.hwscrollbarview.widget.ScrollbarAttacher.attach(view.findViewById(R.id.scroll_layout), scrollbar);
        }
    }

    /**
     * Starts the cover at the given position and stops all the others, so at most one animation
     * runs; does nothing while paused or after release.
     */
    final void playCover(int position) {
        if (!(!isPlaying || covers == null)) {
            for (int i = 0; i < covers.length; i++) {
                if (covers[i] != null) {
                    if (i == position) {
                        covers[i].start();
                    } else {
                        covers[i].stop();
                    }
                }
            }
        }
    }

    private void setAutoScroll(boolean autoScroll) {
        if (this.autoScroll != autoScroll) {
            this.autoScroll = autoScroll;
        }
    }

    @Override
    public void onPageSelected(int position) {
        FloatTaskLog.info(TAG, "onPageSelected " + position);
        if (currentPage != position) {
            currentPage = position;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the dual-pager layout needs the two pagers kept in step.
        if (!dualPagerMode) {
            return;
        }
        if (!(coverPager == null || textPager == null)) {
            // If the pagers show different pages, both snap back to currentPage.
            if (coverPager.getCurrentItem() != textPager.getCurrentItem()) {
                coverPager.setCurrentItem(currentPage);
                textPager.setCurrentItem(currentPage);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A drag switches auto-scroll off, and only resumeCovers turns it back on.
        if (state == ViewPager.SCROLL_STATE_DRAGGING && autoScroll) {
            setAutoScroll(false);
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            // When scrolling settles, the cover of the page it landed on starts and the rest stop.
            playCover(currentPage);
        } else {
            FloatTaskLog.info(TAG, "onPageScrollStateChanged state other");
        }
    }

    /**
     * Posts a one-shot task on the controller's handler after timeout milliseconds; with
     * auto-scroll on it moves to the next page, otherwise it only restarts the current cover.
     */
    static void scheduleAutoScroll(NavigationPagerController controller, int timeout) {
        controller.handler.postDelayed(() -> {
            if (controller.autoScroll) {
                // Wraps past the end: with four pages, page 3 is followed by page 0.
                controller.currentPage = (controller.currentPage + 1) % gestureTypes.length;
                if (controller.coverPager != null) {
                    controller.coverPager.setCurrentItem(controller.currentPage, true);
                }
            } else {
                controller.playCover(controller.currentPage);
            }
        }, timeout);
    }

    /**
     * Lets the listener classes switch auto-scroll without going through the private setter.
     */
    static void applyAutoScroll(NavigationPagerController controller, boolean enable) {
        if (controller.autoScroll != enable) {
            controller.autoScroll = enable;
        }
    }

    /**
     * Does nothing until attachView has set coverPager, or after release.
     */
    public void pauseCovers() {
        if (!(coverPager == null || covers == null)) {
            // Cleared before stopping, so a page built afterwards does not restart its cover in
            // bindCoverVideo.
            isPlaying = false;
            for (FloatTasksAnimation item : covers) {
                if (item != null) {
                    item.stop();
                }
            }
        }
    }

    /**
     * Restarts from a clean state: auto-scroll back on, playback on, first page shown, and its
     * cover playing.
     */
    public void resumeCovers() {
        if (coverPager != null) {
            setAutoScroll(true);
            isPlaying = true;
            if (currentPage != 0) {
                currentPage = 0;
                // Jumps without animation so no scroll events reach the listeners.
                coverPager.setCurrentItem(0, false);
            }
            playCover(currentPage);
        }
    }

    /**
     * A second call finds covers null, logs and returns.
     */
    public void releaseCovers() {
        if (covers == null) {
            FloatTaskLog.info(TAG, "stopLoading mCovers is null, load has stoped");
            return;
        }
        FloatTaskLog.info(TAG, "stop play");
        // With covers and coverPager null, playCover, pauseCovers and resumeCovers all do nothing
        // afterwards.
        covers = null;
        coverPager = null;
        context = null;
    }
}
