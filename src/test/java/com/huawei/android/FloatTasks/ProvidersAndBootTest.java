/*
 * Drives the app's backup provider, state provider and boot receiver through the platform's
 * ContentResolver and broadcast delivery under Robolectric, then checks what they return, store
 * and announce. setUp takes the application and its resolver, which every test shares. The backup
 * tests round-trip the Secure setting and the GuidePrefs values through query and insert on the
 * one prefs URI. The state tests call "set" and "get" and then read the saved preference, the last
 * state_change broadcast and the service started or stopped. The boot tests seed the saved state
 * before sending BOOT_COMPLETED.
 */
package com.huawei.android.FloatTasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import app.prefs.GuidePrefs;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/**
 * The backup provider, the state provider and the boot receiver, each reached as the manifest
 * registers it (by authority, by broadcast).
 */
@RunWith(RobolectricTestRunner.class)
public class ProvidersAndBootTest {
    private static final String BACKUP = "com.huawei.android.FloatTasks.provider.BackupProvider";
    private static final Uri BACKUP_URI = Uri.parse("content://" + BACKUP);
    /**
     * The only path the backup provider lists in its replies and the only one its query and insert
     * accept; a path such as "/other" gets null.
     */
    private static final Uri PREFS_URI = Uri.parse("content://" + BACKUP + "/shared_prefs");
    /**
     * The state provider answers under an authority of its own, separate from the backup provider.
     */
    private static final Uri STATE_URI = Uri.parse("content://com.huawei.android.FloatTasksContentProvider");

    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Robolectric resets settings, preferences and recorded broadcasts and services between
        // tests, so each test starts from empty state.
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
    }

    @Test
    public void backupQueryNamesPrefsUriAndVersion12() {
        Bundle reply = resolver.call(BACKUP_URI, "backup_query", null, null);
        // The version and both lists come back in one Bundle from a call that takes neither an
        // argument nor extras.
        assertEquals(12, reply.getInt("version"));
        assertEquals(Collections.singletonList(PREFS_URI.toString()), reply.getStringArrayList("uri_list"));
        // The same single URI appears in both lists.
        assertEquals(Collections.singletonList(PREFS_URI.toString()), reply.getStringArrayList("uri_list_need_count"));
    }

    @Test
    public void recoverStartPermitsUpTo12AndRefusesNewer() {
        // Version 12 is the boundary: the call with 12 is permitted and the call with 13, one
        // newer, is refused.
        Bundle reply = recoverStart(12);
        assertTrue(reply.getBoolean("permit"));
        assertEquals(Collections.singletonList(PREFS_URI.toString()), reply.getStringArrayList("uri_list"));
        reply = recoverStart(13);
        // The default of true makes this prove that "permit" is present and false, not merely
        // absent.
        assertFalse(reply.getBoolean("permit", true));
        // A refused reply still carries a list, only an empty one; with no list at all,
        // getStringArrayList would return null and isEmpty would throw.
        assertTrue(reply.getStringArrayList("uri_list").isEmpty());
        // No extras: nothing is permitted or listed.
        reply = resolver.call(BACKUP_URI, "backup_recover_start", null, null);
        assertFalse(reply.containsKey("permit"));
        // An unknown method answers with nothing.
        assertTrue(resolver.call(BACKUP_URI, "backup_unknown", null, null).isEmpty());
    }

    @Test
    public void queryBacksUpStateGuideTimesAndNeedShowGuide() {
        // The state lives in Settings.Secure and the guide values live in GuidePrefs; the query
        // gathers both into its single row.
        Settings.Secure.putInt(resolver, "float_task_state", 1);
        GuidePrefs prefs = new GuidePrefs(app);
        prefs.setGuideTimes(2);
        prefs.setShouldShowGuide(false);
        try (Cursor cursor = resolver.query(PREFS_URI, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(1, cursor.getInt(cursor.getColumnIndex("float_task_state")));
            assertEquals(2, cursor.getInt(cursor.getColumnIndex("guide_times")));
            // The boolean false set above is backed up as the int 0.
            assertEquals(0, cursor.getInt(cursor.getColumnIndex("needShowGuide")));
        }
        // Any other path gets null rather than an empty cursor.
        assertNull(resolver.query(Uri.parse("content://" + BACKUP + "/other"), null, null, null, null));
    }

    @Test
    public void insertRestoresTheBackedUpValues() {
        // Seeded false, so restoring needShowGuide 1 shows up as a change to true.
        new GuidePrefs(app).setShouldShowGuide(false);
        ContentValues values = new ContentValues();
        values.put("float_task_state", 1);
        values.put("guide_times", 3);
        values.put("needShowGuide", 1);
        // On success insert answers with the prefs URI itself.
        assertEquals(PREFS_URI, resolver.insert(PREFS_URI, values));
        assertEquals(1, Settings.Secure.getInt(resolver, "float_task_state", 0));
        GuidePrefs prefs = new GuidePrefs(app);
        assertEquals(3, prefs.getGuideTimes());
        assertTrue(prefs.shouldShowGuide());
    }

    @Test
    public void insertSkipsBadValuesAndRefusesUnknownPaths() {
        ContentValues values = new ContentValues();
        // A string where a number belongs: the insert still succeeds, guide_times keeps its
        // default 0, the valid needShowGuide 0 is applied and the unknown key has no effect on the
        // checked values.
        values.put("guide_times", "many");
        values.put("needShowGuide", 0);
        values.put("unknown_key", 5);
        assertEquals(PREFS_URI, resolver.insert(PREFS_URI, values));
        GuidePrefs prefs = new GuidePrefs(app);
        assertEquals(0, prefs.getGuideTimes());
        assertFalse(prefs.shouldShowGuide());
        // The same values sent to another path are refused with null.
        assertNull(resolver.insert(Uri.parse("content://" + BACKUP + "/other"), values));
    }

    @Test
    public void stateProviderSetSavesAnnouncesAndStartsOrStopsTheService() {
        // "set" takes the new state as the string argument and echoes it back as an int.
        Bundle reply = resolver.call(STATE_URI, "set", "1", null);
        assertEquals(1, reply.getInt("float_task_state"));
        // The state is kept under "state" in the preferences file "float_task_state"; the default
        // of -1 tells a missing value apart from 0.
        assertEquals(1, app.getSharedPreferences("float_task_state", 0).getInt("state", -1));
        assertEquals(1, lastStateBroadcast());
        assertEquals(FloatTasksService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        reply = resolver.call(STATE_URI, "set", "0", null);
        assertEquals(0, reply.getInt("float_task_state"));
        assertEquals(0, app.getSharedPreferences("float_task_state", 0).getInt("state", -1));
        assertEquals(0, lastStateBroadcast());
        // Setting 0 stops the service that setting 1 started.
        assertEquals(FloatTasksService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void stateProviderGetTellsWhetherTheServiceRuns() {
        // With no running services reported, "get" answers 0.
        assertEquals(0, resolver.call(STATE_URI, "get", null, null).getInt("float_task_state"));
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, FloatTasksService.class);
        info.started = true;
        // The ActivityManager shadow now reports this one started FloatTasksService as running,
        // and "get" answers 1.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(info));
        assertEquals(1, resolver.call(STATE_URI, "get", null, null).getInt("float_task_state"));
        // Bound only by a client (no client label) and not started: not running.
        info.started = false;
        assertEquals(0, resolver.call(STATE_URI, "get", null, null).getInt("float_task_state"));
    }

    @Test
    public void stateProviderIgnoresOtherArguments() {
        // Counted before the calls, so any service started by them would change the count.
        int started = startedServiceCount();
        // Only "1" and "0" are accepted; "2", a null argument and an unknown method each answer
        // null.
        assertNull(resolver.call(STATE_URI, "set", "2", null));
        assertNull(resolver.call(STATE_URI, "set", null, null));
        assertNull(resolver.call(STATE_URI, "toggle", "1", null));
        assertEquals(started, startedServiceCount());
        // The first call seeded the state 0 and nothing changed it.
        assertEquals(0, app.getSharedPreferences("float_task_state", 0).getInt("state", -1));
    }

    @Test
    public void bootAnnouncesSavedStateAndStartsServiceWhenOn() {
        // commit writes synchronously, so the value is stored before the broadcast is sent.
        app.getSharedPreferences("float_task_state", 0).edit().putInt("state", 1).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The receiver runs on the main looper; idling it delivers the broadcast before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, lastStateBroadcast());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatTasksService.class.getName(), started.getComponent().getClassName());
        // With the state on, the process is left alive; with it off it is killed, as the next test
        // shows.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void bootWithStateOffAnnouncesItAndStartsNothing() {
        app.getSharedPreferences("float_task_state", 0).edit().putInt("state", 0).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, lastStateBroadcast());
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /**
     * Puts the version into the extras that "backup_recover_start" reads.
     */
    private Bundle recoverStart(int version) {
        Bundle extras = new Bundle();
        extras.putInt("version", version);
        return resolver.call(BACKUP_URI, "backup_recover_start", null, extras);
    }

    /**
     * Scans from the newest broadcast back, so the latest state_change wins when a test sends
     * several. -2 means no such broadcast or no state extra, a value that neither state takes.
     */
    private int lastStateBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("com.huawei.android.FloatTasks.state_change".equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("float_task_state", -2);
            }
        }
        return -2;
    }

    private int startedServiceCount() {
        return shadowOf(app).getAllStartedServices().size();
    }
}
