/*
 * Starts FloatTasksService under Robolectric and drives the floating button through the windows it
 * adds to the shadow window manager. touch() builds events in screen coordinates and shifts them
 * into the container window's touch view, and idle() moves the main looper's clock on. A shadow
 * InputManager keeps every injected key, so the tests compare them as "code down" and "code up"
 * strings. reported() counts the events recorded by ReportedEvents. setUp clears singletons and
 * static lists that would otherwise carry over between tests, so each test must call start(),
 * directly or through dragToCorners(), before looking for windows.
 */
package com.huawei.android.FloatTasks.views;

import static com.huawei.android.FloatTasks.ReportedEvents.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.prefs.GuidePrefs;

import com.huawei.android.FloatTasks.FloatTasksService;
import com.huawei.android.FloatTasks.TalkBackController;
import com.huawei.android.FloatTasks.gesture.GestureManager;
import com.huawei.android.FloatTasks.receiver.FloatViewReceiver;
import com.huawei.android.os.BuildEx;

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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInputManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The floating button, from the service's start through its real windows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FloatViewTest.RecordingInputManager.class)
public class FloatViewTest {
    /** The input manager as the host's: it keeps the keys injected into it. */
    @Implements(InputManager.class)
    public static class RecordingInputManager extends ShadowInputManager {
        /**
         * The list is static because the shadow instance is not reachable from the test; setUp
         * clears it.
         */
        static final List<KeyEvent> KEYS = new ArrayList<>();

        @Implementation
        @Override
        protected boolean injectInputEvent(InputEvent event, int mode) {
            // Only key events are expected here; any other input event would throw
            // ClassCastException at this cast.
            KEYS.add((KeyEvent) event);
            // Returning true reports every injection as successful.
            return true;
        }
    }

    private Context context;
    private ServiceController<FloatTasksService> service;
    /**
     * The time of the last ACTION_DOWN, reused by the moves and the up that follow, so they form
     * one gesture.
     */
    private long downTime;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Singletons live as long as the class loader; each test starts from none.
        ReflectionHelpers.setStaticField(FloatViewManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(GestureManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(TalkBackController.class, "instance", null);
        RecordingInputManager.KEYS.clear();
        BuildEx.VERSION.EMUI_SDK_INT = 25;
        // The guide flag is set to false before start(), so the service brings up only the button
        // and the container windows.
        new GuidePrefs(context).setShouldShowGuide(false);
        // Setup is marked complete; the first test shows that with 0 the service adds no windows.
        Settings.Secure.putInt(context.getContentResolver(), "user_setup_complete", 1);
    }

    @After
    public void tearDown() {
        // The level is reset to 0, not to a saved value.
        BuildEx.VERSION.EMUI_SDK_INT = 0;
    }

    private void start() {
        // The service is only created and never started with an intent; creating it is enough to
        // add the windows.
        service = Robolectric.buildService(FloatTasksService.class).create();
        idle(0);
    }

    private static void idle(long millis) {
        // idleFor runs every task that falls due while the clock moves on by millis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) shadowOf(context.getSystemService(WindowManager.class))).getViews();
    }

    /**
     * Returns the first window view of the given type, or null when there is none.
     */
    private <T extends View> T window(Class<T> type) {
        for (View view : windows()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    private static WindowManager.LayoutParams params(View view) {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    private static int[] center(View view) {
        WindowManager.LayoutParams lp = params(view);
        // The centre is the window origin plus half its size: x 100 and width 60 give 130.
        return new int[] {lp.x + lp.width / 2, lp.y + lp.height / 2};
    }

    /** Sends a touch at the screen point (x, y) to the touch window's view, in its own coordinates. */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        ContainerView container = window(ContainerView.class);
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        // The container window's offset is subtracted: the screen point (500, 800) with the window
        // at (400, 700) arrives as (100, 100).
        event.offsetLocation(-params(container).x, -params(container).y);
        container.getTouchView().dispatchTouchEvent(event);
        event.recycle();
    }

    private static int reported(int event) {
        // reported(110) counts the entries under events(990080110).
        return events(990080000 + event).size();
    }

    /** A key pressed and released. */
    private static List<String> press(int... codes) {
        // press(KEYCODE_BACK) gives "4 down" then "4 up", matching what keys() builds from the
        // recorded events.
        List<String> keys = new ArrayList<>();
        for (int code : codes) {
            keys.add(code + " down");
            keys.add(code + " up");
        }
        return keys;
    }

    private static List<String> keys() {
        List<String> keys = new ArrayList<>();
        for (KeyEvent key : RecordingInputManager.KEYS) {
            // Any action other than ACTION_DOWN is labelled up.
            keys.add(key.getKeyCode() + (key.getAction() == KeyEvent.ACTION_DOWN ? " down" : " up"));
        }
        return keys;
    }

    @Test
    public void showsBothWindowsAtTheDefaultPlaceAndRemovesThemOnDestroy() {
        // With setup incomplete the service adds no windows; flipping the setting and idling lets
        // its observer add them.
        Settings.Secure.putInt(context.getContentResolver(), "user_setup_complete", 0);
        start();
        assertTrue(windows().isEmpty());
        Settings.Secure.putInt(context.getContentResolver(), "user_setup_complete", 1);
        idle(0);

        FloatView button = window(FloatView.class);
        ContainerView container = window(ContainerView.class);
        assertNotNull(button);
        assertNotNull(container);
        FloatViewManager manager = FloatViewManager.getInstance();
        // First time: 80 % across and 60 % down the enabled area, both windows centred there.
        float half = button.getMinWidth() / 2.0f;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The default x is 80 % of the width left after half a button on each side, plus that
        // half; width 320 and min width 60 give 0.8 × 260 + 30 = 238.
        assertEquals((int) (0.8f * (screenWidth - 2 * half) + half), manager.positions[0]);
        assertEquals(manager.positions[0], center(button)[0]);
        assertEquals(center(button)[1], center(container)[1]);
        // The button's own window takes no touches; the container window receives them.
        assertTrue((params(button).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);

        idle(1000);
        // Destroy must remove both windows, the setup observer and the receiver.
        service.destroy();
        idle(0);
        assertTrue(windows().isEmpty());
        assertTrue(shadowOf(context.getContentResolver())
                .getContentObservers(Settings.Secure.getUriFor("user_setup_complete")).isEmpty());
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication())
                .getRegisteredReceivers()) {
            assertFalse(receiver.broadcastReceiver instanceof FloatViewReceiver);
        }
    }

    @Test
    public void tapInjectsBack() {
        start();
        int[] at = center(window(FloatView.class));
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        // A 50 ms press is too short for a hold, so it counts as a tap: back is injected and there
        // is no vibration.
        idle(50);
        touch(MotionEvent.ACTION_UP, at[0], at[1]);
        idle(0);

        assertEquals(press(KeyEvent.KEYCODE_BACK), keys());
        assertEquals(1, reported(110));
        assertEquals(0, shadowOf(context.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void holdVibratesAndInjectsHome() {
        start();
        int[] at = center(window(FloatView.class));
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        // After 200 ms the press is a hold, which vibrates once for 35 ms.
        idle(200);
        assertEquals(35, shadowOf(context.getSystemService(Vibrator.class)).getMilliseconds());
        touch(MotionEvent.ACTION_UP, at[0], at[1]);
        idle(0);

        assertEquals(press(KeyEvent.KEYCODE_HOME), keys());
        assertEquals(1, reported(111));
        assertEquals(0, reported(110));
    }

    @Test
    public void holdAndSlideSidewaysTogglesRecents() {
        start();
        FloatView button = window(FloatView.class);
        int[] at = center(button);
        // The slide is one dock size long, enough to leave the start in that direction.
        float far = button.getDockSize();
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        idle(200);
        touch(MotionEvent.ACTION_MOVE, at[0] - far, at[1]);
        idle(100);
        // The dot follows to the left, inside the ring.
        assertTrue(button.xPosition < 0);
        assertEquals(0.0f, button.yPosition, 0.01f);
        touch(MotionEvent.ACTION_UP, at[0] - far, at[1]);
        // 1000 ms lets the dot animate back to the centre, after which updating is false.
        idle(1000);

        // Left is event 3, step 5: no back or home, the app-switch key toggles the recent apps.
        assertEquals(press(KeyEvent.KEYCODE_APP_SWITCH), keys());
        assertEquals(1, reported(114));
        assertEquals(0, reported(111));
        assertEquals(0.0f, button.xPosition, 0.01f);
        assertFalse(button.updating);
    }

    @Test
    public void slideUpReportsOnlyAndSlideBackReportsNothing() {
        start();
        FloatView button = window(FloatView.class);
        int[] at = center(button);
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        idle(200);
        touch(MotionEvent.ACTION_MOVE, at[0], at[1] - button.getDockSize());
        // The move and the release happen with no idle between them; the direction comes from the
        // offset alone.
        touch(MotionEvent.ACTION_UP, at[0], at[1] - button.getDockSize());
        idle(1000);
        // Up is event 1, step 3: reported, nothing injected.
        assertEquals(1, reported(112));
        assertTrue(keys().isEmpty());

        // Slid out and released beside the start (beyond the slop, within the threshold): nothing.
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        idle(200);
        touch(MotionEvent.ACTION_MOVE, at[0] + button.getDockSize(), at[1]);
        // The release is only a quarter dock size from the start: beyond the touch slop, but short
        // of the direction threshold.
        touch(MotionEvent.ACTION_UP, at[0] + button.getDockSize() / 4.0f, at[1]);
        idle(1000);
        assertEquals(0, reported(115));
        assertTrue(keys().isEmpty());
    }

    @Test
    public void dragMovesSavesAndIsRestoredOnANewStart() {
        start();
        FloatView button = window(FloatView.class);
        int[] at = center(button);
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        // A move right after the down, with no hold first, is taken as a drag that moves both
        // windows.
        touch(MotionEvent.ACTION_MOVE, at[0] - 100, at[1] - 150);
        idle(200);
        assertEquals(at[0] - 100, center(button)[0]);
        assertEquals(at[1] - 150, center(button)[1]);
        // While dragging, the button is drawn scaled up, and it goes back to 1 after the release.
        assertTrue(button.dragScale > 1.0f);
        touch(MotionEvent.ACTION_UP, at[0] - 100, at[1] - 150);
        idle(1000);

        assertTrue(keys().isEmpty());
        assertEquals(1, reported(139));
        // The container follows the button's new y once the drag ends.
        assertEquals(at[1] - 150, center(window(ContainerView.class))[1]);
        assertEquals(1.0f, button.dragScale, 0.001f);
        GuidePrefs prefs = new GuidePrefs(context);
        // The saved fractions are below the defaults of 0.8 and 0.6 because the button moved left
        // and up.
        assertTrue(prefs.getFloatScaleX(-1) > 0.0f && prefs.getFloatScaleX(-1) < 0.8f);
        assertTrue(prefs.getFloatScaleY(-1) > 0.0f && prefs.getFloatScaleY(-1) < 0.6f);

        service.destroy();
        // A fresh start reads the saved fractions back; the 1 px tolerance allows for rounding
        // through the fractions.
        start();
        int[] restored = center(window(FloatView.class));
        assertEquals(at[0] - 100, restored[0], 1);
        assertEquals(at[1] - 150, restored[1], 1);
    }

    /** Drags to both far corners; returns the centres reached: left, top, right, bottom. */
    private int[] dragToCorners() {
        start();
        FloatView button = window(FloatView.class);
        int[] at = center(button);
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        // Points far outside the screen show the clamped limits in each direction.
        touch(MotionEvent.ACTION_MOVE, -5000, -5000);
        int[] topLeft = center(button);
        touch(MotionEvent.ACTION_MOVE, 5000, 5000);
        int[] bottomRight = center(button);
        touch(MotionEvent.ACTION_UP, 5000, 5000);
        return new int[] {topLeft[0], topLeft[1], bottomRight[0], bottomRight[1]};
    }

    private int systemDimen(String name) {
        // The system dimens are looked up by name in the android package, the same values the
        // clamps are compared with.
        return context.getResources().getDimensionPixelSize(
                context.getResources().getIdentifier(name, "dimen", "android"));
    }

    @Test
    public void dragIsClampedInPortrait() {
        int[] reached = dragToCorners();
        FloatView button = FloatViewManager.getInstance().floatView;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Clear of the status bar above and the navigation bar below.
        assertEquals(button.getMinWidth() / 2, reached[0]);
        assertEquals(button.getDefaultHeight() / 2 + systemDimen("status_bar_height"), reached[1]);
        assertEquals(width - button.getMinWidth() / 2, reached[2]);
        assertEquals(height - systemDimen("navigation_bar_height") - button.getDefaultHeight() / 2, reached[3]);
    }

    @Test
    @Config(qualifiers = "land")
    public void dragIsClampedInLandscape() {
        int[] reached = dragToCorners();
        FloatView button = FloatViewManager.getInstance().floatView;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // The qualifier makes the display wider than it is tall.
        assertTrue(width > height);
        // The navigation bar stands on the right.
        assertEquals(button.getMinWidth() / 2, reached[0]);
        assertEquals(button.getDefaultHeight() / 2 + systemDimen("status_bar_height"), reached[1]);
        assertEquals(width - systemDimen("navigation_bar_height_landscape") - button.getMinWidth() / 2, reached[2]);
        assertEquals(height - button.getDefaultHeight() / 2, reached[3]);
    }

    @Test
    public void idleTurnsDormantAndATouchWakes() {
        start();
        FloatView button = window(FloatView.class);
        idle(2000);
        // At 2000 ms the button is still fully opaque; by 4000 ms it has dropped to 127.
        assertEquals(255, button.getOpacity());
        idle(2000);
        assertEquals(127, button.getOpacity());

        int[] at = center(button);
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        idle(300);
        // A touch brings the opacity back to 255, and the idle count starts again from the
        // release.
        assertEquals(255, button.getOpacity());
        touch(MotionEvent.ACTION_UP, at[0], at[1]);
        idle(2000);
        assertEquals(255, button.getOpacity());
        idle(2000);
        assertEquals(127, button.getOpacity());
    }

    @Test
    public void gestureTypesMapToKeys() {
        start();
        GestureManager gestures = GestureManager.getInstance();
        // Gesture types 3 and 4 inject no keys, while 1, 2 and 6 inject back, home and app switch
        // in that order.
        gestures.doGestureAction(3);
        gestures.doGestureAction(4);
        assertTrue(keys().isEmpty());
        gestures.doGestureAction(1);
        gestures.doGestureAction(2);
        gestures.doGestureAction(6);
        assertEquals(press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_APP_SWITCH), keys());
        // Each of the two events below is reported once across the five calls.
        assertEquals(1, reported(113));
        assertEquals(1, reported(115));
    }

    @Test
    public void slideDirectionThresholds() {
        // pickDirection takes dx, dy and a threshold; below the threshold on both axes it returns
        // none, and 10 against 10 already counts, so the check is inclusive.
        assertEquals(FloatView.DIRECTION_NONE, FloatView.pickDirection(0, 0, 10));
        assertEquals(FloatView.DIRECTION_NONE, FloatView.pickDirection(9.9f, -9.9f, 10));
        assertEquals(FloatView.DIRECTION_RIGHT, FloatView.pickDirection(10, 0, 10));
        // The larger absolute offset decides the direction: -10 against 9 is left, and a negative
        // y means up.
        assertEquals(FloatView.DIRECTION_LEFT, FloatView.pickDirection(-10, 9, 10));
        assertEquals(FloatView.DIRECTION_UP, FloatView.pickDirection(9, -10, 10));
        assertEquals(FloatView.DIRECTION_DOWN, FloatView.pickDirection(-30, 31, 10));
        // A tie goes to the horizontal.
        assertEquals(FloatView.DIRECTION_RIGHT, FloatView.pickDirection(20, -20, 10));
    }
}
