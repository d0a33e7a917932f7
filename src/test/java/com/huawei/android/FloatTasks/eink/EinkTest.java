/*
 * Runs the e-ink variant of the app from a started FloatTasksService and drives its touch view
 * with synthetic events. setUp sets the e-ink properties, clears the manager singletons and the
 * recorded keys, and resets the shared ball state; start creates the service, finds the
 * ContainerView among the windows and returns its touch view. The tests then read the ball's
 * position, expansion and dormancy, the keys recorded by KeyRecorder, and the HwInkScreenEx and
 * EPDCDevice logs. Time moves only through idle, so delays such as the 300 ms expansion and the
 * five-second sleep are stepped explicitly. tearDown destroys each started service.
 */
package com.huawei.android.FloatTasks.eink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.prefs.GuidePrefs;

import com.huawei.android.FloatTasks.FloatTasksService;
import com.huawei.android.FloatTasks.R;
import com.huawei.android.FloatTasks.gesture.GestureManager;
import com.huawei.android.FloatTasks.settings.FloatTaskSettings;
import com.huawei.android.FloatTasks.views.ButtonLayout;
import com.huawei.android.FloatTasks.views.ContainerView;
import com.huawei.android.FloatTasks.views.EinkAbstractView;
import com.huawei.android.FloatTasks.views.EinkFloatView;
import com.huawei.android.FloatTasks.views.FloatViewManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The e-ink variant, from the started service: the ball, its submenu, the double touch,
 * the drag, the guide pages and the guide dialog, then the menu's hit-test and edge rules.
 * EinkUtils reads hw_sc.eink.support.mode once, at class load. The instrumented package in
 * @Config gives this class a Robolectric sandbox (class loader) of its own, unlike the other test
 * classes, so the app's classes load anew there, after setUp has set the property and the config
 * folder (the project's placeholder PNGs).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.huawei.android.FloatTasks.eink", shadows = EinkTest.KeyRecorder.class,
        qualifiers = "w480dp-h800dp")
public class EinkTest {
    /** Records the key codes that the app injects (on their down events). */
    @Implements(InputManager.class)
    public static class KeyRecorder extends ShadowInputManager {
        /**
         * Static, because the InputManager shadow is created separately from the test; setUp
         * clears it so that each test sees only its own keys.
         */
        static final List<Integer> KEYS = new ArrayList<>();

        @Implementation
        @Override
        protected boolean injectInputEvent(InputEvent event, int mode) {
            // Only down events are recorded, so a press injected as down and up adds one code.
            if (event instanceof KeyEvent && ((KeyEvent) event).getAction() == KeyEvent.ACTION_DOWN) {
                KEYS.add(((KeyEvent) event).getKeyCode());
            }
            // Reports every injection as successful without dispatching it anywhere.
            return true;
        }
    }

    // The placeholder icons are 48 px high and the code sets 24 px between them.
    private static final int ITEM_STEP = 72;

    private Context context;
    private ButtonLayout ball;
    /**
     * Null until start runs; tearDown destroys only a service that was started.
     */
    private ServiceController<FloatTasksService> service;

    @Before
    public void setUp() throws Exception {
        // Both properties are set before anything in this sandbox loads EinkUtils, which reads the
        // mode once.
        ShadowSystemProperties.override("hw_sc.eink.support.mode", "1");
        ShadowSystemProperties.override("cfg.policy.root", new File("src/main/eink-config").getAbsolutePath());
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(context.getContentResolver(), "user_setup_complete", 1);
        // The managers are singletons of the process: each test starts from new ones.
        ReflectionHelpers.setStaticField(FloatViewManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(GestureManager.class, "mInstance", null);
        KeyRecorder.KEYS.clear();
        // SHARED_STATE is a static ball state that outlives each test, so its expanded, dormant
        // and direction values are reset here.
        ball = EinkFloatView.SHARED_STATE;
        ball.setExpanded(false);
        ball.setDormant(false);
        ball.setDirection(0);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void ballShowsAtKeptPlaceTouchExpandsMenuAndSleepsAfterFiveSeconds() {
        // The place is kept as fractions: x 0.5 of the 480 px width gives 240, and y 0.25 of the
        // usable height above, offset by the top limit.
        new GuidePrefs(context).setFloatScale(0.5f, 0.25f);
        EinkAbstractView touch = start();
        FloatViewManager manager = FloatViewManager.getInstance();
        // The ball's centre can go no higher than half a ball (24 px) below the status bar, and
        // its range spans the screen less one ball (48 px) and both bars.
        int top = 24 + manager.getStatusBarHeight();
        int height = 800 - 48 - manager.getStatusBarHeight() - manager.getNavBarHeight();
        assertEquals(240, ball.getBaseX());
        assertEquals((int) (0.25f * height + top), ball.getBaseY());

        // The tap does not expand the ball at once; it expands only after a delay of up to 300 ms.
        tap(touch, ball.getBaseX(), ball.getBaseY());
        assertFalse(ball.isExpanded());
        idle(300);
        assertTrue(ball.isExpanded());
        // 5200 ms after the tap the ball is still awake and by 5300 ms it sleeps, so the five
        // seconds start later than the tap itself.
        idle(4900);
        assertFalse(ball.isDormant());
        idle(100);
        assertTrue(ball.isDormant());
        assertFalse(ball.isExpanded());
        // Falling asleep closes the menu and moves the ball to the left edge, because x 240 counts
        // as left (see getEdgeInset).
        assertEquals(0, ball.getBaseX());
    }

    @Test
    public void menuItemsInjectKeysRefreshAndSwitchRefreshMode() {
        EinkAbstractView touch = start();
        tap(touch, ball.getBaseX(), ball.getBaseY());
        idle(300);
        assertTrue(ball.isExpanded());

        // Items 1 and 2 inject back and home, item 3 logs one refresh under HwInkScreenEx, and
        // item 4 toggles the refresh mode.
        tapItem(touch, 1);
        tapItem(touch, 2);
        assertEquals(List.of(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME), KeyRecorder.KEYS);
        tapItem(touch, 3);
        assertEquals(1, ShadowLog.getLogsForTag("HwInkScreenEx").size());
        // The mode starts as smart (1): the first tap switches to normal, the second back.
        tapItem(touch, 4);
        assertEquals(context.getString(R.string.eink_normal_fresh_mode_switch), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Settings.Secure.getInt(context.getContentResolver(), "eink_screen_refresh_mode", -1));
        tapItem(touch, 4);
        assertEquals(context.getString(R.string.eink_smart_fresh_mode_switch), ShadowToast.getTextOfLatestToast());
        // Read back through EinkUtils, so the stored setting and the app's reader agree.
        assertEquals(1, EinkUtils.getRefreshMode(context));
        // The panel is told each mode, and a hover over the ball clips the float to the screen.
        assertEquals(List.of("setRefreshStrategy 0", "setRefreshStrategy 1"), panel("setRefreshStrategy"));
        // A hover from a mouse source; afterward the last clip logged covers the whole 480 x 800
        // screen.
        MotionEvent hover = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_ENTER, ball.getBaseX(), ball.getBaseY(), 0);
        hover.setSource(InputDevice.SOURCE_MOUSE);
        touch.dispatchGenericMotionEvent(hover);
        List<String> clips = panel("setFloatClip");
        // Only the last clip is checked, since earlier ones may have been logged while showing the
        // ball.
        assertEquals("setFloatClip EinkFloatViewFloatClip Rect(0, 0 - 480, 800)", clips.get(clips.size() - 1));

        // A double touch on the ball refreshes the screen, the menu open or not; a single touch
        // on it closes the menu.
        tap(touch, ball.getBaseX(), ball.getBaseY());
        // No idle between the taps, so both fall at one instant and count as a double touch: a
        // refresh instead of a menu toggle, and the open menu stays open.
        tap(touch, ball.getBaseX(), ball.getBaseY());
        idle(300);
        assertEquals(2, ShadowLog.getLogsForTag("HwInkScreenEx").size());
        assertTrue(ball.isExpanded());
        tap(touch, ball.getBaseX(), ball.getBaseY());
        idle(300);
        assertFalse(ball.isExpanded());
        tap(touch, ball.getBaseX(), ball.getBaseY());
        tap(touch, ball.getBaseX(), ball.getBaseY());
        // The full second shows that no delayed expansion follows the double touch on the closed
        // ball.
        idle(1000);
        assertEquals(3, ShadowLog.getLogsForTag("HwInkScreenEx").size());
        assertFalse(ball.isExpanded());
    }

    @Test
    public void dragMovesTheBallKeepsItOnTheEdgeWhileDormantAndSavesThePlace() {
        EinkAbstractView touch = start();
        int y = ball.getBaseY();
        // One move between down and up; the ball's centre lands where the finger stops.
        drag(touch, ball.getBaseX(), y, 100, y + 50);
        assertEquals(100, ball.getBaseX());
        assertEquals(y + 50, ball.getBaseY());
        // Idle sleeps the ball; x 100 lies in the left half, so it goes to x 0.
        idle(5000);
        assertTrue(ball.isDormant());
        assertEquals(0, ball.getBaseX());

        // Dormant at the edge: a drag that stays within a quarter ball sideways keeps it there.
        drag(touch, 0, y + 50, 10, y + 150);
        assertEquals(0, ball.getBaseX());
        assertEquals(y + 150, ball.getBaseY());
        assertTrue(ball.isDormant());
        // Farther sideways it wakes up and follows the finger.
        drag(touch, 0, y + 150, 200, y + 150);
        assertFalse(ball.isDormant());
        assertEquals(200, ball.getBaseX());

        // The next start shows it where it was left.
        service.destroy();
        touch = start();
        // A delta of 1 px allows for rounding, since the place is stored as fractions and turned
        // back into pixels.
        assertEquals(200, ball.getBaseX(), 1);
        assertEquals(y + 150, ball.getBaseY(), 1);
    }

    @Test
    public void settingsShowThreeEinkPagesAndGuideShowsEinkTextsAndImages() {
        // Built without the service; only the guide pages are checked.
        Activity settings = Robolectric.buildActivity(FloatTaskSettings.class).setup().get();
        idle(0);
        ViewPager pager = settings.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        List<String> titles = List.of(context.getString(R.string.eink_guide_expand_menu),
                context.getString(R.string.eink_guide_refresh), context.getString(R.string.gesture_move));
        String[] images = {"guide_expand_submenu.png", "guide_refresh.png", "guide_move.png"};
        assertEquals(3, pager.getChildCount());
        for (int i = 0; i < 3; i++) {
            View page = pager.getChildAt(i);
            // Pages are matched by title, not by position, so the child order is never relied on.
            int at = titles.indexOf(((TextView) page.findViewById(R.id.tvGesture)).getText().toString());
            assertTrue(at >= 0);
            assertImage(images[at], ((ImageView) page.findViewById(R.id.operate_video)).getDrawable());
        }

        // The first touch on the ball opens the guide (still pending on a first start).
        EinkAbstractView touch = start(true);
        tap(touch, ball.getBaseX(), ball.getBaseY());
        AlertDialog guide = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(guide);
        assertEquals(context.getString(R.string.eink_guide_view_gesture_touch),
                ((TextView) guide.findViewById(R.id.guide1_view_title)).getText().toString());
        assertEquals(context.getString(R.string.eink_guide_view_gesture_refresh),
                ((TextView) guide.findViewById(R.id.guide2_view_content)).getText().toString());
        assertImage("quick_guide_touch.png", ((ImageView) guide.findViewById(R.id.guide1_view_img)).getDrawable());
        assertImage("quick_guide_double_touch.png",
                ((ImageView) guide.findViewById(R.id.guide2_view_img)).getDrawable());
        // OK closes it; the next touch opens the menu.
        guide.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dismissal finish before isShowing is read.
        idle(0);
        assertFalse(guide.isShowing());
        tap(touch, ball.getBaseX(), ball.getBaseY());
        idle(300);
        assertTrue(ball.isExpanded());
    }

    @Test
    public void hitTestFindsEachItemAndTheBallOnlyInsideTheirIcons() {
        EinkAbstractView touch = start();
        tap(touch, ball.getBaseX(), ball.getBaseY());
        idle(300);
        int x = ball.getBaseX();
        int y = ball.getBaseY();
        // Edge state 0 puts the items above the ball (negative y) and 1 below it; in the edge
        // test, y 600 gives 0 and y 300 gives 1.
        int sign = ball.getEdgeState() == 0 ? -1 : 1;
        for (int item = 1; item <= 4; item++) {
            // Item n is centred n * 72 px from the ball; with icons 48 px across, (x + 24, n * 72
            // - 24) is the corner of the icon and still hits.
            assertEquals(item, ball.hitTestButtonId(x, y + sign * item * ITEM_STEP));
            assertEquals(item, ball.hitTestButtonId(x + 24, y + sign * (item * ITEM_STEP - 24)));
            // The 24 px between two icons and the side of an icon hit nothing.
            assertEquals(0, ball.hitTestButtonId(x, y + sign * (item * ITEM_STEP - 36)));
            // 25 px is one beyond the half-width of an icon.
            assertEquals(0, ball.hitTestButtonId(x + 25, y + sign * item * ITEM_STEP));
        }
        // The ball is no menu item; isTouchingButton0 tests it, and 25 px off its centre is
        // already outside.
        assertEquals(0, ball.hitTestButtonId(x, y));
        assertTrue(ball.isTouchingButton0(x, y));
        assertFalse(ball.isTouchingButton0(x, y + sign * 25));
        // The border (64 x 352) is the menu's hit area: a tap beyond it closes the menu.
        assertFalse(ball.isOutsideHitArea(x + 32, y + sign * 2 * ITEM_STEP));
        assertTrue(ball.isOutsideHitArea(x + 33, y + sign * 2 * ITEM_STEP));
        // 100 px sideways is outside the border, so the tap closes the menu.
        tap(touch, x + 100, y);
        assertFalse(ball.isExpanded());
    }

    @Test
    public void edgeRulesKeepTheBallAndItsMenuOnScreen() {
        start();
        int statusBar = FloatViewManager.getInstance().getStatusBarHeight();
        int navBar = FloatViewManager.getInstance().getNavBarHeight();
        // Collapsed: half a ball from each side, the status bar above and the navigation bar below.
        assertTrue(ball.clampPosition(-50, -50, false, false, false));
        // The least x and y are half a ball (24 px) in from the left and below the status bar.
        assertEquals(24, ball.getPosX());
        assertEquals(24 + statusBar, ball.getPosY());
        ball.clampPosition(1000, 1000, false, false, false);
        // 1000 clamps to 480 - 24 = 456 across and to 800 - 24 - navBar down.
        assertEquals(480 - 24, ball.getPosX());
        assertEquals(800 - 24 - navBar, ball.getPosY());
        // Dormant: x stays where it is asked (on the edge).
        ball.clampPosition(-10, 400, false, false, true);
        assertEquals(-10, ball.getPosX());
        // Expanded: half the border plus 24 from the sides; upward when the menu fits above
        // (border 352 around the items 288 above the ball: 320 above, 32 below), else downward.
        ball.clampPosition(0, 600, true, false, false);
        // 0 clamps to half the 64 px border (32) plus 24, that is 56.
        assertEquals(32 + 24, ball.getPosX());
        assertEquals(0, ball.getEdgeState());
        // At y 600 the 320 px above still fit, so the menu opens upward; at y 300 they don't, so
        // it opens downward and y stays 300.
        ball.clampPosition(0, 300, true, false, false);
        assertEquals(1, ball.getEdgeState());
        assertEquals(300, ball.getPosY());
        ball.clampPosition(0, 0, true, false, false);
        // Opening downward leaves only the 32 px of border above, so the least y is 32 below the
        // status bar; at 800 the menu opens upward, leaving 32 above the navigation bar.
        assertEquals(32 + statusBar, ball.getPosY());
        ball.clampPosition(0, 800, true, false, false);
        assertEquals(800 - 32 - navBar, ball.getPosY());
        // Dormant the ball goes to the nearer side; the middle counts as left.
        assertEquals(0, ball.getEdgeInset(240));
        // 240 is exactly half of the 480 px width.
        assertEquals(480, ball.getEdgeInset(241));
    }

    private EinkAbstractView start() {
        return start(false);
    }

    /**
     * Sets whether the guide is pending, creates the service, runs its posted work, and returns
     * the touch view held by the first ContainerView among the windows.
     */
    private EinkAbstractView start(boolean guide) {
        new GuidePrefs(context).setShouldShowGuide(guide);
        service = Robolectric.buildService(FloatTasksService.class).create();
        idle(0);
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        for (View view : ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews()) {
            if (view instanceof ContainerView) {
                return (EinkAbstractView) ((ContainerView) view).getTouchView();
            }
        }
        throw new AssertionError("no e-ink touch view shown");
    }

    /** The calls to one member of the panel device, as its stand-in logs them. */
    private static List<String> panel(String member) {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EPDCDevice")) {
            // Matched by prefix, because each logged message starts with the member's name
            // followed by its arguments.
            if (item.msg.startsWith(member)) {
                calls.add(item.msg);
            }
        }
        return calls;
    }

    private void tapItem(EinkAbstractView touch, int item) {
        // The same up-or-down rule the hit test uses, so item n is tapped at the centre of its
        // icon.
        int sign = ball.getEdgeState() == 0 ? -1 : 1;
        tap(touch, ball.getBaseX(), ball.getBaseY() + sign * item * ITEM_STEP);
    }

    private static void tap(View touch, int x, int y) {
        send(touch, MotionEvent.ACTION_DOWN, x, y);
        send(touch, MotionEvent.ACTION_UP, x, y);
    }

    private static void drag(View touch, int fromX, int fromY, int toX, int toY) {
        send(touch, MotionEvent.ACTION_DOWN, fromX, fromY);
        send(touch, MotionEvent.ACTION_MOVE, toX, toY);
        send(touch, MotionEvent.ACTION_UP, toX, toY);
    }

    private static void send(View touch, int action, int x, int y) {
        // Down and event time are both the current uptime; with the looper paused the clock moves
        // only in idle, so events sent without idling share one instant.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        touch.dispatchTouchEvent(event);
        // Dispatch has finished by now, so the event can go back to the pool.
        event.recycle();
    }

    private static void idle(long millis) {
        // Moves the clock forward and runs every task that falls due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // The guide pictures differ in size: the size tells which file a drawable was made from.
    private static void assertImage(String name, Drawable drawable) {
        // The file is read from the same config folder that setUp points cfg.policy.root at.
        Bitmap expected = BitmapFactory.decodeFile("src/main/eink-config/HwFloatTasksEinkRes/" + name);
        Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
        // Only the sizes are compared; the file name is the message that tells which image failed.
        assertEquals(name, expected.getWidth() + "x" + expected.getHeight(),
                shown.getWidth() + "x" + shown.getHeight());
    }
}
