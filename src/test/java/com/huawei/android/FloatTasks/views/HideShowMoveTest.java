/*
 * Robolectric tests for how the floating button of a running FloatTasksService hides, shows and
 * repositions itself. Inputs come from binder transactions, broadcasts, settings changes, shadowed
 * system services, display rotation and configuration changes. start() resets the singletons and
 * creates the service, and each step is followed by idle(), which advances the main looper by 500
 * ms so delayed work and observers run. Assertions read the visibility of FloatViewManager's
 * floatView, its positions array and its bar and rotation fields.
 */
package com.huawei.android.FloatTasks.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Insets;
import android.hardware.display.DisplayManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;
import android.provider.Settings;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import app.prefs.GuidePrefs;

import com.huawei.android.FloatTasks.FloatTasksService;
import com.huawei.android.FloatTasks.R;
import com.huawei.android.FloatTasks.TalkBackController;
import com.huawei.android.FloatTasks.gesture.GestureManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * The floating button hides, shows and moves by itself, run from the started service.
 */
@RunWith(RobolectricTestRunner.class)
public class HideShowMoveTest {
    private Application app;
    private ContentResolver resolver;
    private ServiceController<FloatTasksService> service;
    /**
     * Taken from getInstance() after the service starts, so it is the instance that this service
     * built.
     */
    private FloatViewManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // A device with a navigation bar; the senders hold the permissions the receiver asks for.
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        // Without these grants the broadcasts sent by the tests would not reach the service's
        // permission-protected receiver.
        shadowOf(app).grantPermissions("com.huawei.android.FloatTasks.readPermission",
                "huawei.android.permission.HW_SIGNATURE_OR_SYSTEM");
        // Every test begins with a running service; tests that need different start conditions
        // destroy it and call start() again.
        start();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    private void start() throws Exception {
        // The singletons outlive a test; each test starts them fresh.
        ReflectionHelpers.setStaticField(FloatViewManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(TalkBackController.class, "instance", null);
        ReflectionHelpers.setStaticField(GestureManager.class, "mInstance", null);
        // Marks device setup as done before the service is created.
        Settings.Secure.putInt(resolver, "user_setup_complete", 1);
        service = Robolectric.buildService(FloatTasksService.class).create();
        idle();
        manager = FloatViewManager.getInstance();
    }

    private static void idle() {
        // Moves the clock forward by 500 ms and runs all tasks due in that window, not only those
        // already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private boolean shown() {
        return manager.floatView.getVisibility() == View.VISIBLE;
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        idle();
    }

    private static void transact(IBinder binder, int code) throws Exception {
        // Sends an empty request with flags 0; only the transaction code varies between calls.
        binder.transact(code, Parcel.obtain(), Parcel.obtain(), 0);
        idle();
    }

    @Test
    public void binderCodesHideShowAndReportTheStatusBar() throws Exception {
        IBinder binder = service.get().onBind(new Intent());
        // In the order tested, codes 2 and 4 hide the button and codes 3 and 5 show it again.
        transact(binder, 2);
        assertFalse(shown());
        transact(binder, 3);
        assertTrue(shown());
        transact(binder, 4);
        assertFalse(shown());
        transact(binder, 5);
        assertTrue(shown());
    }

    @Test
    public void fullScreenAndAccessibilityBroadcastsHideAndShow() {
        String statusBar = "huawei.action.floattasks.STATUS_BAR_STATE_CHANGED";
        send(new Intent(statusBar).putExtra("immersiveFullScreen", true));
        assertFalse(shown());
        assertEquals(app.getString(R.string.toast_fullscreen), ShadowToast.getTextOfLatestToast());
        send(new Intent(statusBar).putExtra("immersiveFullScreen", false));
        assertTrue(shown());
        send(new Intent(statusBar).putExtra("immersiveFullScreen", true));
        assertFalse(shown());
        // Count 1 after the second full-screen hide means the toast is shown only the first time.
        assertEquals(1, ShadowToast.shownToastCount());

        // Full screen is left first, so that only the accessibility reason decides visibility in
        // the checks below.
        send(new Intent(statusBar).putExtra("immersiveFullScreen", false));
        String accessibility = "huawei.action.floattasks.ACCESSIBILITY_STATE_CHANGED";
        send(new Intent(accessibility).putExtra("floatViewState", 0));
        assertFalse(shown());
        send(new Intent(accessibility).putExtra("floatViewState", 1));
        assertTrue(shown());
    }

    @Test
    public void keyguardSuperPowerAndNavBarBroadcastsUpdateTheState() {
        // The keyguard shadow is locked before the broadcast; the assertions expect the locked
        // state to be taken from it.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        send(new Intent("com.android.keyguard.keyguardlocked"));
        assertTrue(GestureManager.getInstance().isKeyguardLocked());
        send(new Intent(Intent.ACTION_USER_PRESENT));
        assertFalse(GestureManager.getInstance().isKeyguardLocked());

        // Power mode 3 turns super power mode on, and the shutdown-limit broadcast turns it off.
        send(new Intent("huawei.intent.action.HWSYSTEMMANAGER_CHANGE_POWERMODE").putExtra("power_mode", 3));
        assertTrue(manager.isSuperPowerModeOn());
        send(new Intent("huawei.intent.action.HWSYSTEMMANAGER_SHUTDOWN_LIMIT_POWERMODE"));
        assertFalse(manager.isSuperPowerModeOn());

        send(new Intent("com.huawei.navigationbar.statuschange").putExtra("minNavigationBar", true));
        assertFalse(manager.navBarVisible);
        send(new Intent("com.huawei.navigationbar.statuschange").putExtra("minNavigationBar", false));
        assertTrue(manager.navBarVisible);
    }

    @Test
    public void holdMaskDecidesWhichReasonsHide() {
        // While touched only full screen (2) is not held.
        manager.setHoldFlag(125);
        manager.setViewVisibleFlag(false, 2);
        assertTrue(shown());
        manager.setViewVisibleFlag(false, 4);
        assertFalse(shown());
        manager.setViewVisibleFlag(true, 4);
        assertTrue(shown());
        // With every bit set, the pending full-screen reason is applied, and showing afterwards
        // needs that flag cleared.
        manager.setHoldFlag(-1);
        assertFalse(shown());
        manager.setViewVisibleFlag(true, 2);
        assertTrue(shown());
    }

    @Test
    public void keyboardPushesTheButtonUpAndHidingItReturnsIt() {
        // A y of 10000 sends the button as far down as it can go, so the keyboard is certain to
        // overlap it.
        manager.moveTo(manager.positions[0], 10000);
        int[] before = manager.positions.clone();
        String ime = "huawei.action.floattasks.IME_WINDOW_STATE_CHANGED";
        send(new Intent(ime).putExtra("imeShown", true));
        int screenHeight = app.getResources().getDisplayMetrics().heightPixels;
        // Integer arithmetic: for a dock size of 40 this gives 40 * 3 / 4 + 2 = 32 px.
        int dockOffset = manager.floatView.getDockSize() * 3 / 4 + 2;
        assertTrue(manager.inputMethodHeight > manager.getNavBarHeight());
        // The button sits above the nav bar, the keyboard and the dock offset: for 1920, 96, 800
        // and 32 that is y = 992.
        assertEquals(screenHeight - manager.getNavBarHeight() - manager.inputMethodHeight - dockOffset,
                manager.positions[1]);
        send(new Intent(ime).putExtra("imeShown", false));
        // Hiding the keyboard restores both coordinates exactly, not just the height.
        assertArrayEquals(before, manager.positions);
    }

    @Test
    public void settingsHideAndShow() {
        // Each setting is written and the looper run, and the assertion then expects the observer
        // to have updated the button.
        Settings.Secure.putInt(resolver, "accessibility_screenreader_enabled", 1);
        idle();
        assertFalse(shown());
        Settings.Secure.putInt(resolver, "accessibility_screenreader_enabled", 0);
        idle();
        assertTrue(shown());

        Settings.Global.putInt(resolver, "vdrive_is_run_state", 1);
        idle();
        assertFalse(shown());
        Settings.Global.putInt(resolver, "vdrive_is_run_state", 0);
        idle();
        assertTrue(shown());

        // The overlay permission ignored hides the button while one of its settings screens is on
        // top, and only then; allowed again, it shows.
        overlay("com.android.settings.Settings$OverlaySettingsActivity", AppOpsManager.MODE_IGNORED);
        assertFalse(shown());
        overlay("com.android.settings.Settings$OverlaySettingsActivity", AppOpsManager.MODE_ALLOWED);
        assertTrue(shown());
        // The same ignored mode leaves the button visible when the top activity is a different
        // settings screen.
        overlay("com.android.settings.Settings", AppOpsManager.MODE_IGNORED);
        assertTrue(shown());
    }

    private void overlay(String topActivity, int mode) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.android.settings", topActivity);
        // Makes this the only running task, so its top activity is the one the service sees.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                Process.myUid(), app.getPackageName(), mode);
        idle();
    }

    @Test
    public void foldDisplayModeFourHides() throws Exception {
        service.destroy();
        // The service is rebuilt after the override so it is created with this property already
        // set.
        ShadowSystemProperties.override("ro.config.hw_fold_disp", "1");
        start();
        Settings.Secure.putInt(resolver, "hw_fold_display_mode", 4);
        idle();
        assertFalse(shown());
        Settings.Secure.putInt(resolver, "hw_fold_display_mode", 0);
        idle();
        assertTrue(shown());
    }

    @Test
    public void navBarPushesTheButtonClearAndReturnsIt() {
        Settings.Global.putInt(resolver, "navigationbar_is_min", 1);
        idle();
        assertFalse(manager.navBarVisible);
        // Parks the button at the bottom while the bar is minimised, then records that spot to
        // compare with later.
        manager.moveTo(manager.positions[0], 10000);
        int[] bottom = manager.positions.clone();
        Settings.Global.putInt(resolver, "navigationbar_is_min", 0);
        idle();
        assertTrue(manager.navBarVisible);
        int screenHeight = app.getResources().getDisplayMetrics().heightPixels;
        // With the bar back, the button's y is the screen height minus half its default height
        // minus the bar height: 1920 - 30 - 96 = 1794 for a 60 px button and a 96 px bar.
        assertEquals(screenHeight - manager.floatView.getDefaultHeight() / 2 - manager.getNavBarHeight(),
                manager.positions[1]);
        Settings.Global.putInt(resolver, "navigationbar_is_min", 1);
        idle();
        // Minimising the bar again returns the button to exactly the recorded place.
        assertArrayEquals(bottom, manager.positions);
    }

    @Test
    public void navBarSettingOffKeepsTheBarHiddenWhenTheUserRestoresIt() {
        String navBar = "com.huawei.navigationbar.statuschange";
        Settings.System.putInt(resolver, "enable_navbar", 0);
        idle();
        send(new Intent(navBar).putExtra("minNavigationBar", false));
        // With enable_navbar 0 the bar stays hidden even after a restore broadcast; once the
        // setting is back on, the same broadcast takes effect.
        assertFalse(manager.navBarVisible);
        Settings.System.putInt(resolver, "enable_navbar", 1);
        idle();
        send(new Intent(navBar).putExtra("minNavigationBar", false));
        assertTrue(manager.navBarVisible);
    }

    @Test
    public void rotationKeepsThePlaceInTheEnabledArea() {
        manager.moveTo(manager.positions[0] / 2, manager.positions[1] * 3 / 4);
        // Stores the place as scale factors in GuidePrefs; -1 is the default the getters return
        // when nothing is stored.
        manager.reportDragEnd();
        GuidePrefs prefs = new GuidePrefs(app);
        float scaleX = prefs.getFloatScaleX(-1f);
        float scaleY = prefs.getFloatScaleY(-1f);
        RuntimeEnvironment.setQualifiers("+land");
        service.get().onConfigurationChanged(app.getResources().getConfiguration());
        idle();
        // Reports again after the landscape change so the stored scales reflect the new position;
        // both may drift by at most 0.02.
        manager.reportDragEnd();
        assertEquals(scaleX, prefs.getFloatScaleX(-1f), 0.02f);
        assertEquals(scaleY, prefs.getFloatScaleY(-1f), 0.02f);
    }

    @Test
    @Config(qualifiers = "land")
    public void flipToTheOtherLandscapeMovesTheCutoutSpaceToTheOtherSide() throws Exception {
        service.destroy();
        Display display = app.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        // The display rotation is set before the service starts, so the service starts at 90
        // degrees.
        shadowOf(display).setRotation(Surface.ROTATION_90);
        start();
        // The host tells the windows of the cutout, on the left side at this rotation.
        WindowInsets insets = new WindowInsets.Builder()
                .setDisplayCutout(new DisplayCutout(Insets.of(80, 0, 0, 0), null, null, null, null)).build();
        for (View window : ((ShadowWindowManagerImpl) shadowOf(app.getSystemService(WindowManager.class))).getViews()) {
            // Every attached window gets an 80 px cutout on its left, since none of them reach the
            // real window host.
            window.dispatchApplyWindowInsets(insets);
        }
        int x = manager.positions[0];

        shadowOf(display).setRotation(Surface.ROTATION_270);
        // Only the rotation changes, with no configuration callback; the looper then runs whatever
        // reacts to the display change.
        idle();
        assertEquals(Surface.ROTATION_270, manager.rotation);
        // The 80 px cutout space moves to the other side, so x shifts left by exactly that amount.
        assertEquals(x - 80, manager.positions[0]);
    }

    @Test
    public void screenSizeChangeRebuildsTheWindows() {
        FloatView old = manager.floatView;
        ShadowSystemProperties.override("persist.sys.rog.width", "720");
        // Changing the width property and sending a configuration change is expected to replace
        // the float view with a new instance.
        service.get().onConfigurationChanged(app.getResources().getConfiguration());
        idle();
        assertNotSame(old, manager.floatView);
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(app.getSystemService(WindowManager.class));
        assertTrue(windows.getViews().contains(manager.floatView));
        // The old view must be removed from the window manager as well, not just replaced in the
        // field.
        assertFalse(windows.getViews().contains(old));
    }
}
