/*
 * Drives the settings activity under Robolectric with the choreographer paused, so animation
 * frames and pager scrolls happen only when idle() moves the main looper's clock on and draws the
 * decor view. Every test calls open() first. It builds the activity, waits in real time until each
 * page's Lottie composition has loaded, and keeps the activity and its animation pager in fields.
 * page() and cover() find pages by their left edge, and controller() reaches the pager controller
 * through the pager's accessibility delegate. tearDown puts back the static state a test may
 * change: the build level and the device policy bundle.
 */
package com.huawei.android.FloatTasks.settings;

import static com.huawei.android.FloatTasks.ReportedEvents.events;
import static com.huawei.android.FloatTasks.ReportedEvents.single;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.android.FloatTasks.FloatTaskUtils;
import com.huawei.android.FloatTasks.R;
import com.huawei.android.os.BuildEx;
import com.huawei.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarView;

import huawei.android.app.admin.HwDevicePolicyManagerEx;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen, opened as the app opens it: the gesture guide pager with its animations,
 * the dots indicator, the scrollbar, the switch, and the lifecycle of the animations.
 * Each placeholder animation plays for 1 s; the pager moves on 1 s after it ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.airbnb.lottie")
public class SettingsScreenTest {
    /**
     * Asset folder names in page order; the tests prefix them with phone/ or pad/ and compare them
     * with each page's image assets folder.
     */
    private static final String[] FOLDERS = {"back", "home", "recent", "move"};

    private Application app;
    /**
     * The static level on BuildEx.VERSION as it was before the test, so a test that sets it to 25
     * does not leak into later tests.
     */
    private int hostLevel;
    /**
     * The controller, activity and pager fields are set only by open() and stay null in a test
     * that never calls it.
     */
    private ActivityController<FloatTaskSettings> controller;
    private FloatTaskSettings activity;
    private LinkableViewPager pager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        hostLevel = BuildEx.VERSION.EMUI_SDK_INT;
        // Animation frames come only as the looper's clock moves on (Lottie, instrumented, reads
        // that clock too).
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // Static fields outlive the test instance, so the saved level is written back here.
        BuildEx.VERSION.EMUI_SDK_INT = hostLevel;
        // Clearing the policy bundle means the next test opens with no device policy unless it
        // sets one.
        HwDevicePolicyManagerEx.policy = null;
    }

    @Test
    public void screenShowsToolbarAndOneAnimatedPagePerGesture() {
        open();
        assertEquals(app.getString(R.string.float_dock_name), activity.getActionBar().getTitle());
        // Four children means every page is attached at once, not just the neighbours of the
        // current page; page() depends on this to reach any position.
        assertEquals(4, pager.getChildCount());
        int[] titles = {R.string.gesture_back, R.string.gesture_home, R.string.gesture_overview, R.string.gesture_move};
        int[] summaries = {R.string.func_touch, R.string.func_hold_release, R.string.func_hold_slide, R.string.func_drag};
        for (int i = 0; i < 4; i++) {
            assertEquals(app.getString(titles[i]), text(page(pager, i), R.id.tvGesture));
            assertEquals(app.getString(summaries[i]), text(page(pager, i), R.id.tvSummary));
            // Page i must read its frames from phone/ plus the folder at the same index.
            assertEquals("phone/" + FOLDERS[i], cover(pager, i).getImageAssetsFolder());
            assertNotNull(cover(pager, i).getComposition());
            // Only the current page plays.
            assertEquals(i == 0, cover(pager, i).isAnimating());
        }

        // The up arrow finishes the screen.
        Toolbar toolbar = activity.findViewById(R.id.hwtoolbar);
        // The up arrow is found by its type: every ImageButton child of the toolbar is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabletPagesTakeThePadAnimations() {
        // The property is overridden before open(), so the pages are built with it in place.
        ShadowSystemProperties.override("ro.build.characteristics", "tablet");
        open();
        for (int i = 0; i < 4; i++) {
            assertEquals("pad/" + FOLDERS[i], cover(pager, i).getImageAssetsFolder());
        }
        // On a tablet there is no separate text pager at all.
        assertNull(activity.findViewById(R.id.text_viewPager));
    }

    @Test
    public void pagerAutoScrollsAfterEachAnimationAndWrapsToTheFirstPage() {
        open();
        // The animation plays 1 s and the pager waits 1 s more, so the first move falls near 2000
        // ms: at 900 ms the pager is still on page 0, and at 2400 ms it is on page 1.
        idle(900);
        assertEquals(0, pager.getCurrentItem());
        idle(1500);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(cover(pager, 1).isAnimating());
        assertFalse(cover(pager, 0).isAnimating());
        // Each later page adds about 2 s plus the scroll, so by 6900 ms pages 2 and 3 have come.
        // Another 2200 ms passes the last wait, and the pager wraps to page 0.
        idle(4500);
        assertEquals(3, pager.getCurrentItem());
        idle(2200);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void userDragStopsTheAutoScrollAndReplaysTheCurrentPage() {
        open();
        // Dragging from x 300 to x 100 pulls the content left, which moves the pager to the next
        // page.
        swipe(pager, 300, 100);
        idle(800);
        assertEquals(1, pager.getCurrentItem());
        // Any user drag clears autoScroll, so the pager no longer advances by itself.
        assertFalse(controller().autoScroll);
        assertTrue(cover(pager, 1).isAnimating());
        // The animation ends and plays again; the pager stays.
        idle(2400);
        assertTrue(cover(pager, 1).isAnimating());
        // 4000 ms is two full play-and-wait cycles, so an auto-scroll that was still armed would
        // have moved the pager by now.
        idle(4000);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void indicatorFollowsThePagerAndItsTapAndDragMoveThePager() {
        open();
        HwDotsPageIndicator indicator = activity.findViewById(R.id.page_indicator);
        // Dot positions are taken relative to the indicator's horizontal centre.
        float middle = indicator.getWidth() / 2f;
        // The pager's page events reach the controller through the indicator.
        pager.setCurrentItem(2);
        // 400 ms covers the scroll, so the controller has heard of the page change by the time
        // currentPage is read.
        idle(400);
        assertEquals(2, controller().currentPage);
        assertTrue(cover(pager, 2).isAnimating());

        // A tap on the last dot moves the pager there and stops the auto-scroll.
        touch(indicator, MotionEvent.ACTION_DOWN, middle + 40, 0);
        touch(indicator, MotionEvent.ACTION_UP, middle + 40, 0);
        // The assertions treat 40 px right of centre as the last dot, and later 40 px left as the
        // first.
        idle(400);
        assertEquals(3, pager.getCurrentItem());
        assertFalse(controller().autoScroll);
        // Three seconds more without a move shows that the tap cleared the auto-scroll.
        idle(3000);
        assertEquals(3, pager.getCurrentItem());

        // A drag across the dots moves the pager dot by dot and plays the dot reached.
        controller().autoScroll = true;
        // autoScroll is set back to true first, so the assertion below shows that the drag itself
        // cleared it again.
        touch(indicator, MotionEvent.ACTION_DOWN, middle + 40, 0);
        touch(indicator, MotionEvent.ACTION_MOVE, middle - 40, 10);
        // The move and the up carry small y offsets; only x decides which dot is reached.
        touch(indicator, MotionEvent.ACTION_UP, middle - 40, 20);
        idle(400);
        assertEquals(0, pager.getCurrentItem());
        assertFalse(controller().autoScroll);
        assertTrue(cover(pager, 0).isAnimating());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapePhoneKeepsTheTextPagerInStepWithTheAnimations() {
        open();
        // In landscape on a phone the texts sit in their own pager, apart from the animation
        // pages.
        LinkableViewPager textPager = activity.findViewById(R.id.text_viewPager);
        assertEquals(app.getString(R.string.gesture_back), text(page(textPager, 0), R.id.tvGesture));
        assertEquals(app.getString(R.string.func_hold_release), text(page(textPager, 1), R.id.tvSummary));
        // The animation pages hold no text views in this layout.
        assertNull(page(pager, 0).findViewById(R.id.tvGesture));
        assertTrue(cover(pager, 0).isAnimating());

        // The auto-scroll moves the animation pager; the text pager follows.
        idle(2500);
        // 2500 ms passes the first play-and-wait cycle of about 2000 ms, as in the portrait test.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, textPager.getCurrentItem());

        // A swipe on the texts drags the animations too.
        swipe(textPager, textPager.getWidth() - 10, 10);
        // After the swipe from the right edge towards the left, both pagers must be on the same
        // page.
        idle(600);
        assertEquals(2, textPager.getCurrentItem());
        assertEquals(2, pager.getCurrentItem());
        // A swipe on the text pager counts as a user drag, just like one on the animation pager.
        assertFalse(controller().autoScroll);
    }

    @Test
    public void scrollbarFollowsTheScrollViewAndItsThumbScrollsIt() {
        open();
        ScrollView scrollView = activity.findViewById(R.id.scroll_layout);
        HwScrollbarView scrollbar = activity.findViewById(R.id.scrollbarView);
        // The scroll range is the content height minus the viewport height, which is the largest
        // value scrollY can take.
        int range = scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
        assertTrue(range > 0);
        // The thumb is read back by recording what the scrollbar draws; before any scroll it sits
        // at the top.
        RectF top = thumb(scrollbar);
        assertEquals(0f, top.top, 0.5f);
        assertTrue(top.height() < scrollbar.getHeight());

        // A scroll redraws the bar with its thumb at the bottom.
        assertFalse(scrollbar.isDirty());
        // Scrolling to the full range must leave the scrollbar marked dirty, so that it redraws.
        scrollView.scrollTo(0, range);
        assertTrue(scrollbar.isDirty());
        // The thumb's bottom must match the bar's height, give or take half a pixel.
        assertEquals(scrollbar.getHeight(), thumb(scrollbar).bottom, 0.5f);

        // Dragging the thumb back up scrolls the view to its top.
        float y = thumb(scrollbar).centerY();
        touch(scrollbar, MotionEvent.ACTION_DOWN, 6, y);
        // The move goes up by a whole bar height, more than the thumb can travel, and the result
        // is checked as scroll 0.
        touch(scrollbar, MotionEvent.ACTION_MOVE, 6, y - scrollbar.getHeight());
        touch(scrollbar, MotionEvent.ACTION_UP, 6, y - scrollbar.getHeight());
        assertEquals(0, scrollView.getScrollY());
        assertEquals(0f, thumb(scrollbar).top, 0.5f);
    }

    @Test
    public void switchShowsAndWritesTheStateForTheCurrentUser() {
        // The level is set before open(), and tearDown restores it.
        BuildEx.VERSION.EMUI_SDK_INT = 25;
        // The state is stored for the current user before open(), so the switch must start out
        // checked.
        putState(1);
        open();
        Switch stateSwitch = activity.findViewById(R.id.switch_widget);
        assertTrue(stateSwitch.isChecked());
        assertTrue(stateSwitch.isEnabled());
        // With the switch enabled the title is fully opaque; compare 0.38 in the screen-reader
        // test.
        assertEquals(1f, activity.findViewById(R.id.title).getAlpha(), 0f);

        stateSwitch.performClick();
        // A click writes 0 as the new state for the current user.
        assertEquals(0, state());
        // Exactly one event is reported, carrying the package name and the new checked value.
        assertArrayEquals(new Object[] {app.getPackageName(), "{CHECKED:0}"}, single(990080138));

        // A change made elsewhere shows without being written back.
        putState(1);
        // Notifying the setting's URI makes the observer read the stored value again.
        activity.getContentResolver().notifyChange(Settings.Secure.getUriFor("float_task_state"), null);
        idle(100);
        assertTrue(((Switch) activity.findViewById(R.id.switch_widget)).isChecked());
        // The count stays at one, so a change that arrives through the observer is shown but not
        // reported.
        assertEquals(1, events(990080138).size());
    }

    @Test
    public void talkBackDisablesAndDimsTheSwitch() {
        // The screen reader is marked on before open(), so the screen starts with the switch
        // disabled.
        Settings.Secure.putInt(app.getContentResolver(), "accessibility_screenreader_enabled", 1);
        open();
        Switch stateSwitch = activity.findViewById(R.id.switch_widget);
        assertFalse(stateSwitch.isEnabled());
        // A disabled title is drawn at alpha 0.38 rather than 1.
        assertEquals(0.38f, activity.findViewById(R.id.title).getAlpha(), 0f);
        String unavailable = app.getString(R.string.application_is_unavailable, app.getString(R.string.float_dock_name));
        assertEquals(unavailable, activity.findViewById(R.id.root).getContentDescription());
        // The cover stays hidden, because the switch is disabled by the screen reader and not by a
        // policy.
        assertEquals(View.GONE, activity.findViewById(R.id.touch_cover).getVisibility());

        // Back from the accessibility settings with it off, the switch works again.
        Settings.Secure.putInt(app.getContentResolver(), "accessibility_screenreader_enabled", 0);
        // Pausing and resuming makes the screen read the screen-reader setting again.
        controller.pause().resume();
        idle(100);
        assertTrue(((Switch) activity.findViewById(R.id.switch_widget)).isEnabled());
    }

    @Test
    public void devicePolicyDisablesTheSwitchAndTheCoverShowsWhy() {
        Bundle policy = new Bundle();
        // A bundle whose "value" is true is what makes the policy disable the switch.
        policy.putBoolean("value", true);
        HwDevicePolicyManagerEx.policy = policy;
        open();
        assertFalse(((Switch) activity.findViewById(R.id.switch_widget)).isEnabled());
        View cover = activity.findViewById(R.id.touch_cover);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // A click on the cover explains the disabled switch with a toast.
        cover.performClick();
        assertEquals(app.getString(R.string.toast_disabled_by_mdm), ShadowToast.getTextOfLatestToast());

        // The policy lifted, the next resume takes the cover away.
        HwDevicePolicyManagerEx.policy = null;
        controller.pause().resume();
        // The cover hides on resume, with no extra idle, because resume checks the policy again.
        assertEquals(View.GONE, cover.getVisibility());
    }

    @Test
    public void suggestionEntryOpensTheSettingsAndFinishes() {
        // setup() runs the full create, start and resume lifecycle; the entry starts the settings
        // activity and finishes itself.
        FloatTaskSuggestionSettings suggestion = Robolectric.buildActivity(FloatTaskSuggestionSettings.class).setup().get();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FloatTaskSettings.class.getName(), started.getComponent().getClassName());
        assertTrue(suggestion.isFinishing());
    }

    @Test
    public void pauseStopsResumeRestartsFromTheFirstPageAndDestroyReleases() {
        open();
        pager.setCurrentItem(2);
        // Auto-scroll is turned off so the test can show that resume arms it again.
        controller().autoScroll = false;
        idle(400);
        assertTrue(cover(pager, 2).isAnimating());

        // Pause stops every page's animation, not only the current one.
        controller.pause();
        for (int i = 0; i < 4; i++) {
            assertFalse(cover(pager, i).isAnimating());
        }
        // Resume goes back to page 0 and sets autoScroll to true again.
        controller.resume();
        idle(400);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(controller().autoScroll);
        assertTrue(cover(pager, 0).isAnimating());

        // The animation ends and schedules the next page; destroyed first, the pager stays.
        idle(1100);
        // The controller is captured before destroy so that afterwards its coverPager can be
        // checked as null.
        NavigationPagerController released = controller();
        controller.pause().stop().destroy();
        // 2000 ms passes the scheduled move; the pager stays on 0, so destroy must have cancelled
        // it.
        idle(2000);
        assertEquals(0, pager.getCurrentItem());
        assertNull(released.coverPager);
        for (int i = 0; i < 4; i++) {
            assertFalse(cover(pager, i).isAnimating());
        }
    }

    @Test
    public void accessibilityFocusHoldsTheAutoScroll() {
        // Accessibility must be enabled, or the pager's accessibility events are not dispatched to
        // the delegate.
        shadowOf(app.getSystemService(AccessibilityManager.class)).setEnabled(true);
        open();
        // Accessibility focus on the pager turns the auto-scroll off.
        pager.sendAccessibilityEventUnchecked(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED));
        assertFalse(controller().autoScroll);
        // 3000 ms would have moved the pager at least once if auto-scroll were still on.
        idle(3000);
        assertEquals(0, pager.getCurrentItem());
        pager.sendAccessibilityEventUnchecked(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED));
        // Clearing the focus turns auto-scroll back on.
        assertTrue(controller().autoScroll);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeCutoutPadsTheRightSideOnly() {
        open();
        View content = activity.findViewById(R.id.contentContainer);
        // The cutout has a 40 px inset on the right only.
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 0, 40, 0), null, null, null, null);
        content.dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(cutout).build());
        assertEquals(40, content.getPaddingRight());
        // Insets with no cutout must put the right padding back to 0.
        content.dispatchApplyWindowInsets(new WindowInsets.Builder().build());
        assertEquals(0, content.getPaddingRight());
    }

    private void open() {
        controller = Robolectric.buildActivity(FloatTaskSettings.class).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.viewPager);
        // One frame lays the screen out and makes the pages.
        idle(20);
        // The animations load on Lottie's own threads, then land on the main looper a moment later.
        long end = System.currentTimeMillis() + 60000;
        for (int i = 0; i < pager.getChildCount() && System.currentTimeMillis() < end; i++) {
            while (cover(pager, i).getComposition() == null && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                // A 1 ms step lets the results posted from the loader threads run on the main
                // looper.
                ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            }
        }
        // With 0, idle() draws no frame and only runs the tasks already due.
        idle(0);
    }

    private NavigationPagerController controller() {
        // This cast assumes the pager's delegate is a PagerAccessibilityDelegate; any other
        // delegate throws ClassCastException.
        return ((PagerAccessibilityDelegate) pager.getAccessibilityDelegate()).controller;
    }

    /**
     * Moves the looper's clock on frame by frame, each frame drawn as the screen draws it (a pager
     * scrolls as it is drawn).
     */
    private void idle(long millis) {
        // Steps are 16 ms, with a shorter last step: idle(20) runs 16 ms and then 4 ms, drawing
        // after each step.
        for (long time = 0; time < millis; time += 16) {
            ShadowLooper.idleMainLooper(Math.min(16, millis - time), TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(new Canvas());
        }
        // A final idle without moving the clock runs the tasks posted by the last draw.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The page at a position: the pager lays its pages side by side, one pager width each.
     */
    private static View page(ViewPager viewPager, int position) {
        // Children are matched by their left edge; with a width of 1080, page 2 is the child whose
        // left is 2160.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            if (viewPager.getChildAt(i).getLeft() == position * viewPager.getWidth()) {
                return viewPager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static LottieAnimationView cover(ViewPager viewPager, int position) {
        // The Lottie view on each page has the id operate_video.
        return page(viewPager, position).findViewById(R.id.operate_video);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, with meta state 0, so each event stands alone.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // The event goes straight to the view's dispatchTouchEvent, bypassing the window.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A slow drag from fromX to toX across the middle of the view.
     */
    private void swipe(View view, float fromX, float toX) {
        // The drag runs along the vertical middle of the view.
        float y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, fromX, y);
        // There are ten moves of one tenth each, so 300 to 100 passes 280, 260 and so on down to
        // 100.
        for (int i = 1; i <= 10; i++) {
            // 20 ms between moves, each with its frame drawn, keeps the drag velocity low.
            idle(20);
            touch(view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y);
        }
        idle(20);
        touch(view, MotionEvent.ACTION_UP, toX, y);
    }

    /**
     * Where the scrollbar draws its thumb.
     */
    private static RectF thumb(HwScrollbarView scrollbar) {
        List<RectF> drawn = new ArrayList<>();
        // A Canvas subclass records every round rect; the scrollbar is expected to draw exactly
        // one, its thumb.
        scrollbar.draw(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                // The rect is copied so that later changes to the object passed in cannot alter
                // the record.
                drawn.add(new RectF(rect));
            }
        });
        assertEquals(1, drawn.size());
        return drawn.get(0);
    }

    private void putState(int value) {
        // Writes go to the current user's setting, the same user the screen reads.
        Settings.Secure.putIntForUser(app.getContentResolver(), "float_task_state", value, FloatTaskUtils.getCurrentUser());
    }

    private int state() {
        // -1 is returned when the setting is unset for that user.
        return Settings.Secure.getIntForUser(app.getContentResolver(), "float_task_state", -1, FloatTaskUtils.getCurrentUser());
    }
}
