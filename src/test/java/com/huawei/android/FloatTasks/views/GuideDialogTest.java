/*
 * Robolectric tests for the first-use guide dialog, driven through a real FloatTasksService and
 * synthetic touches on its floating button. start() creates the service and finds the touch view
 * among the window manager's views. open() turns the first tap into the guide dialog. The tests
 * then check what the dialog shows, how it follows settings observers and the gestures that
 * follow, and what closing it writes to GuidePrefs. Singleton instances and the shared key
 * recorder are reset in setUp, because they would otherwise carry state from earlier tests.
 */
package com.huawei.android.FloatTasks.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;

import app.prefs.GuidePrefs;

import com.huawei.android.FloatTasks.FloatTasksService;
import com.huawei.android.FloatTasks.R;
import com.huawei.android.FloatTasks.gesture.GestureManager;
import com.huawei.android.FloatTasks.settings.FloatTaskSettings;
import com.huawei.android.FloatTasks.widget.RoundBackgroundSpan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The first-use guide dialog, opened by a new user's first touch on the floating button of the
 * started service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FloatViewTest.RecordingInputManager.class)
public class GuideDialogTest {
    private Application app;
    private ContentResolver resolver;
    /**
     * Read directly by the tests to check whether the guide is still due and how many times it has
     * been counted.
     */
    private GuidePrefs prefs;
    /**
     * Stays null until start() runs; tearDown destroys only a non-null controller.
     */
    private ServiceController<FloatTasksService> service;
    /**
     * The button's touch target inside the ContainerView window, filled in by start(); gesture()
     * and open() need it non-null.
     */
    private View touchView;

    @Before
    public void setUp() {
        // The singletons keep the context of the test that made them.
        ReflectionHelpers.setStaticField(FloatViewManager.class, "sInstance", null);
        // Cleared so the gesture code binds to this test's service rather than one built in an
        // earlier test.
        ReflectionHelpers.setStaticField(GestureManager.class, "mInstance", null);
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        prefs = new GuidePrefs(app);
        // KEYS is static and shared with FloatViewTest; clearing it lets
        // okTouchClosesRecordsSeenAndCountsOnce read the first recorded key at index 0.
        FloatViewTest.RecordingInputManager.KEYS.clear();
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        // Marks device setup as done and the navigation bar as enabled, so the guide's hide row
        // starts visible unless a test changes these values.
        Settings.Secure.putInt(resolver, "user_setup_complete", 1);
        Settings.System.putInt(resolver, "enable_navbar", 1);
    }

    @After
    public void tearDown() {
        if (service != null) {
            // Skipped when a test has already destroyed the service and nulled the field, which
            // avoids a second destroy.
            service.destroy();
        }
    }

    private void start() {
        service = Robolectric.buildService(FloatTasksService.class).create();
        // Drains tasks posted during onCreate so the windows are attached before they are
        // searched.
        ShadowLooper.idleMainLooper();
        List<View> views = ((ShadowWindowManagerImpl) shadowOf(app.getSystemService(WindowManager.class))).getViews();
        for (View view : views) {
            // If several ContainerView windows exist, the last one wins; if there are none,
            // touchView stays null.
            if (view instanceof ContainerView) {
                touchView = ((ContainerView) view).getTouchView();
            }
        }
    }

    /**
     * Relies on fresh prefs marking the guide as due: notDueOpensNothing shows that clearing that
     * flag makes the same tap open no dialog.
     */
    private AlertDialog open() {
        start();
        gesture(0, 0, 0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A press on the button, held for holdMs, moved by (dx, dy) and released. */
    private void gesture(long holdMs, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        send(touchView, MotionEvent.ACTION_DOWN, 300, 600, down);
        ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
        // A move event is sent only for a nonzero offset, so gesture(250, 0, 0) is a pure long
        // press and gesture(0, 0, 0) is a plain tap.
        if (dx != 0 || dy != 0) {
            send(touchView, MotionEvent.ACTION_MOVE, 300 + dx, 600 + dy, down);
        }
        send(touchView, MotionEvent.ACTION_UP, 300 + dx, 600 + dy, down);
        // Runs whatever the release posted, such as a click or dialog update, before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    private static void send(View view, int action, float x, float y, long down) {
        // Both x and y are passed with meta state 0; the event is recycled right after dispatch,
        // so views must not keep it.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static boolean lit(AlertDialog dialog, int id) {
        // A row counts as highlighted when it has any background drawable; an id missing from the
        // dialog throws NullPointerException.
        return dialog.findViewById(id).getBackground() != null;
    }

    private void setting(android.net.Uri uri) {
        // Fires the observers registered for the uri, then drains the looper so their handlers
        // have updated the dialog before the next assertion.
        resolver.notifyChange(uri, null);
        ShadowLooper.idleMainLooper();
    }

    /** The link spans of the guide's "more" sentence. */
    private static ClickableSpan[] links(AlertDialog dialog) {
        CharSequence more = ((TextView) dialog.findViewById(R.id.guide_more)).getText();
        // Non-Spanned text, as in super power mode, yields an empty array instead of failing, so
        // callers can assert on the length.
        return more instanceof Spanned ? ((Spanned) more).getSpans(0, more.length(), ClickableSpan.class)
                : new ClickableSpan[0];
    }

    @Test
    public void openShowsRowsAndTheSettingsAppNameAsLinkInASystemDialog() {
        AlertDialog dialog = open();

        assertTrue(dialog.isShowing());
        // The window type has to be a system dialog, because the guide is shown from a service
        // with no activity.
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG, dialog.getWindow().getAttributes().type);
        assertTrue(FloatViewManager.getInstance().isGuideVisible());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.guide_hide_navbar_layout).getVisibility());
        Spanned more = (Spanned) ((TextView) dialog.findViewById(R.id.guide_more)).getText();
        String name = app.getString(R.string.popup_txt014);
        // The whole "more" sentence is the popup_txt004 format filled with the settings app name,
        // popup_txt014.
        assertEquals(app.getString(R.string.popup_txt004, name), more.toString());
        ClickableSpan[] links = links(dialog);
        assertEquals(1, links.length);
        // The single link covers exactly the app name's characters, found from the span's start
        // and end.
        assertEquals(name, more.subSequence(more.getSpanStart(links[0]), more.getSpanEnd(links[0])).toString());
        // The next touches are gestures, not a second guide.
        gesture(0, 0, 0);
        // Shown-dialog count still 1 confirms that the second tap was handled as a gesture.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void linkBackgroundStartsAtItsOwnLineWhenTheTextWraps() {
        AlertDialog dialog = open();
        Spanned more = (Spanned) ((TextView) dialog.findViewById(R.id.guide_more)).getText();
        RoundBackgroundSpan span = more.getSpans(0, more.length(), RoundBackgroundSpan.class)[0];
        int lineStart = more.getSpanStart(span);
        float[] drawn = new float[2];
        // Records only the left and right edges of the last rounded rect drawn; the other calls
        // are inherited and ignored.
        Canvas canvas = new Canvas() {
            @Override
            public void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry,
                    Paint paint) {
                drawn[0] = left;
                drawn[1] = right;
            }
        };
        // The link opens the second line, which runs from 0 to 300 px.
        span.drawBackground(canvas, new Paint(), 0, 300, 20, 35, 40, more, lineStart, more.length(), 1);
        int radius = app.getResources().getDimensionPixelSize(android.R.dimen.system_app_widget_inner_radius);
        // In left-to-right text the background starts one corner radius before the line start; for
        // a radius of 8 the expected left is -8.
        assertEquals(-radius, drawn[0], 0.5f);

        // Right to left, the link starts at the line's right edge.
        RuntimeEnvironment.setQualifiers("ar-ldrtl");
        span.drawBackground(canvas, new Paint(), 0, 300, 20, 35, 40, more, lineStart, more.length(), 1);
        // Mirrored case: the right edge is one radius past the line's right edge, so 308 for a
        // radius of 8.
        assertEquals(300 + radius, drawn[1], 0.5f);
    }

    @Test
    public void superPowerModeLeavesTheAppNamePlain() {
        // Set before open() so the dialog is built with the mode already on.
        ShadowSystemProperties.override("sys.super_power_save", "true");
        AlertDialog dialog = open();
        assertTrue(dialog.isShowing());
        assertEquals(0, links(dialog).length);
    }

    @Test
    public void hideRowGoesWithGestureNavigationOrDisabledBar() {
        Settings.Secure.putInt(resolver, "secure_gesture_navigation", 1);
        AlertDialog dialog = open();
        View row = dialog.findViewById(R.id.guide_hide_navbar_layout);
        // Gesture navigation on removes the hide row even though the navigation bar is enabled.
        assertEquals(View.GONE, row.getVisibility());

        Settings.Secure.putInt(resolver, "secure_gesture_navigation", 0);
        setting(Settings.Secure.getUriFor("secure_gesture_navigation"));
        // The row follows the setting while the dialog is showing, without reopening it.
        assertEquals(View.VISIBLE, row.getVisibility());

        Settings.System.putInt(resolver, "enable_navbar", 0);
        setting(Settings.System.getUriFor("enable_navbar"));
        assertEquals(View.GONE, row.getVisibility());
    }

    @Test
    public void eachGestureHighlightsItsRow() {
        AlertDialog dialog = open();

        // Each gesture call runs while the dialog stays open; its row lights up and the previous
        // row's highlight is cleared.
        gesture(0, 0, 0);
        assertTrue(lit(dialog, R.id.click_layout));
        // A 250 ms hold with no movement is expected to count as a long press.
        gesture(250, 0, 0);
        assertTrue(lit(dialog, R.id.long_press_layout));
        assertFalse(lit(dialog, R.id.click_layout));
        // A hold followed by a 300 px move left is expected to count as a slide, not as a drag.
        gesture(250, -300, 0);
        assertTrue(lit(dialog, R.id.slide_layout));
        // Moving right after the press, with no hold, is expected to count as a drag.
        gesture(0, 100, 100);
        assertTrue(lit(dialog, R.id.drag_layout));
        assertFalse(lit(dialog, R.id.slide_layout));
    }

    @Test
    public void switchWritesNavBarSettingsAnnouncesAndFollowsThem() {
        AlertDialog dialog = open();
        Switch hide = dialog.findViewById(R.id.hide_navbar);
        assertFalse(hide.isChecked());

        // One click writes the setting and sends a broadcast; the last broadcast in the list is
        // taken as the one sent by the click.
        hide.performClick();
        assertEquals(1, Settings.System.getInt(resolver, "hide_virtual_key", 0));
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.huawei.navigationbar.statuschange", sent.getAction());
        assertTrue(sent.getBooleanExtra("minNavigationBar", false));

        // The bar back at full size unchecks it; turning hide_virtual_key off keeps it unchecked.
        Settings.Global.putInt(resolver, "navigationbar_is_min", 0);
        setting(Settings.Global.getUriFor("navigationbar_is_min"));
        // The switch follows the bar's actual state, not just the value the click wrote.
        assertFalse(hide.isChecked());
        Settings.Global.putInt(resolver, "navigationbar_is_min", 1);
        setting(Settings.Global.getUriFor("navigationbar_is_min"));
        assertTrue(hide.isChecked());
        Settings.System.putInt(resolver, "hide_virtual_key", 0);
        setting(Settings.System.getUriFor("hide_virtual_key"));
        // Checked needs both the bar minimised and hide_virtual_key on; clearing either one
        // unchecks it.
        assertFalse(hide.isChecked());
    }

    @Test
    public void okTouchClosesRecordsSeenAndCountsOnce() {
        AlertDialog dialog = open();
        View ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        long down = SystemClock.uptimeMillis();
        // Touches go straight to the positive button rather than through performClick, to test
        // closing on the raw release.
        send(ok, MotionEvent.ACTION_DOWN, 1, 1, down);
        send(ok, MotionEvent.ACTION_UP, 1, 1, down);
        // Closed on the release itself, before the button's posted click could run.
        assertFalse(dialog.isShowing());
        // Lets the posted click run afterwards; the state checks below must still hold after it.
        ShadowLooper.idleMainLooper();
        assertFalse(FloatViewManager.getInstance().isGuideVisible());
        assertFalse(prefs.shouldShowGuide());
        // The shown count rises from 0 to 1 only once, even though the release and the posted
        // click both ran.
        assertEquals(1, prefs.getGuideTimes());
        // The next touch goes back.
        gesture(0, 0, 0);
        // With the guide gone, a tap now acts as the floating button's own action, recorded as a
        // back key event by RecordingInputManager.
        assertEquals(KeyEvent.KEYCODE_BACK, FloatViewTest.RecordingInputManager.KEYS.get(0).getKeyCode());
    }

    @Test
    public void linkOpensSettingsAndClosesLikeOk() {
        AlertDialog dialog = open();
        // A stored count of 1 makes the increment visible: the assertion below expects exactly 2.
        prefs.setGuideTimes(1);

        // Calls the span's onClick directly, without a touch, to test the link's own handler.
        links(dialog)[0].onClick(dialog.findViewById(R.id.guide_more));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FloatTaskSettings.class.getName(), started.getComponent().getClassName());
        assertFalse(dialog.isShowing());
        assertFalse(prefs.shouldShowGuide());
        assertEquals(2, prefs.getGuideTimes());
    }

    @Test
    public void notDueOpensNothing() {
        prefs.setShouldShowGuide(false);
        start();
        gesture(0, 0, 0);
        assertNull(ShadowDialog.getLatestDialog());
        // Checks that no guide view object was created at all, not only that no dialog was shown.
        assertNull(FloatViewManager.getInstance().getGuideView());
    }

    @Test
    public void featureOffBringsItBackOnlyWhileShownFewerThanThreeTimes() {
        // With the feature state set to 0, destroying the service decides whether the guide is
        // marked as due again.
        Settings.Secure.putInt(resolver, "float_task_state", 0);
        prefs.setShouldShowGuide(false);
        prefs.setGuideTimes(2);
        start();
        service.destroy();
        // A count of 2 is below the limit of three, so teardown sets the guide to show again.
        assertTrue(prefs.shouldShowGuide());

        prefs.setShouldShowGuide(false);
        prefs.setGuideTimes(3);
        start();
        service.destroy();
        // The field is nulled so tearDown does not destroy this already destroyed service.
        service = null;
        assertFalse(prefs.shouldShowGuide());
    }

    @Test
    public void switchStateAndTextsComeFromTheSettings() {
        // AI navigation bar: checked means auto-hide on, whatever the bar's state.
        Settings.System.putInt(resolver, "ai_navigationbar", 1);
        Settings.System.putInt(resolver, "auto_hide_navigationbar", 1);
        assertSwitch(true, true, R.string.popup_txt008);
        Settings.System.putInt(resolver, "auto_hide_navigationbar", 0);
        assertSwitch(false, false, R.string.popup_txt008);
        // Otherwise: hide_virtual_key on and the bar minimised.
        Settings.System.putInt(resolver, "ai_navigationbar", 0);
        Settings.System.putInt(resolver, "hide_virtual_key", 1);
        // Under the same settings the switch is checked only while the bar is not visible.
        assertSwitch(true, false, R.string.popup_txt007);
        assertSwitch(false, true, R.string.popup_txt007);
    }

    /**
     * Shows a fresh GuideView with the given bar visibility and checks the switch and title. It
     * dismisses the view at the end so every case starts from a new dialog.
     */
    private void assertSwitch(boolean checked, boolean barVisible, int title) {
        GuideView guide = new GuideView(true, barVisible, prefs);
        guide.show();
        assertNotNull(guide.dialog);
        assertEquals(checked, ((Switch) guide.dialog.findViewById(R.id.hide_navbar)).isChecked());
        assertEquals(app.getString(title), ((TextView) guide.dialog.findViewById(R.id.guide_title)).getText().toString());
        guide.dismiss();
    }
}
