/*
 * Checks that reported events take one of two routes, chosen by the system level field, which each
 * test sets and tearDown restores. At level 25 an event is recorded under its id plus a fixed
 * offset, with the package name and the JSON text (empty for a plain event). Below that level,
 * bindReportService makes Robolectric answer the bind with a real service's binder, and idling the
 * main looper delivers the connection, so events queued before it go out in order. events and
 * single read what reached each id.
 */
package app.ipc;

import static com.huawei.android.FloatTasks.ReportedEvents.events;
import static com.huawei.android.FloatTasks.ReportedEvents.single;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.huawei.android.FloatTasks.FloatTaskReporter;
import com.huawei.android.os.BuildEx;
import com.huawei.bd.BDReportService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Event reporting: from system level 25 on, events go to the phone's event service
 * (HiView stand-in); before it, over binder to the host's reporting service (IpcReporter).
 */
@RunWith(RobolectricTestRunner.class)
public class EventReportingTest {
    private Application app;
    private int hostLevel;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Saved because the level is a static field that every test writes.
        hostLevel = BuildEx.VERSION.EMUI_SDK_INT;
        // Each test starts with no reporting service bound, as after a binder death.
        new DeathListener(null).binderDied();
    }

    @After
    public void tearDown() {
        BuildEx.VERSION.EMUI_SDK_INT = hostLevel;
    }

    @Test
    public void level25ReportsToHiViewWithOffsetIdAndPackage() {
        BuildEx.VERSION.EMUI_SDK_INT = 25;
        FloatTaskReporter.reportEvent(app, 110);
        FloatTaskReporter.reportEventJson(app, 139, "{\"SCALE\":\"7.0,5.0\"}");
        // A plain event carries an empty string where a JSON event carries its text.
        assertArrayEquals(new Object[] {app.getPackageName(), ""}, single(990080110));
        assertArrayEquals(new Object[] {app.getPackageName(), "{\"SCALE\":\"7.0,5.0\"}"}, single(990080139));
        // Nothing reaches the plain id, so the binder route was not used.
        assertEquals(0, events(110).size());
    }

    @Test
    public void olderLevelReportsOverBinderOnceTheServiceConnects() {
        BuildEx.VERSION.EMUI_SDK_INT = 24;
        // Registered before the first report binds; otherwise the bind gets no binder.
        bindReportService();
        FloatTaskReporter.reportEvent(app, 111);
        FloatTaskReporter.reportEventJson(app, 140, "{\"ORIENTATION\":\"1\"}");
        // Nothing is sent before the connection arrives; then both go, in order.
        assertEquals(0, events(111).size());
        shadowOf(Looper.getMainLooper()).idle();
        // Over the binder, a plain event carries 0 in place of the JSON string.
        assertArrayEquals(new Object[] {app.getPackageName(), 0}, single(111));
        assertArrayEquals(new Object[] {app.getPackageName(), "{\"ORIENTATION\":\"1\"}"}, single(140));
        // Once bound, an event goes straight through.
        FloatTaskReporter.reportEvent(app, 138);
        assertArrayEquals(new Object[] {app.getPackageName(), 0}, single(138));
        // The offset id stays empty, so nothing went the level-25 way.
        assertEquals(0, events(990080111).size());
    }

    @Test
    public void withoutTheServiceEventsAreDroppedAndALaterReportBindsAgain() {
        BuildEx.VERSION.EMUI_SDK_INT = 24;
        // The host hands back no binder.
        FloatTaskReporter.reportEvent(app, 110);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, events(110).size());

        bindReportService();
        FloatTaskReporter.reportEvent(app, 111);
        shadowOf(Looper.getMainLooper()).idle();
        // The dropped event is not kept: after a later bind, 110 still has no entry.
        assertEquals(0, events(110).size());
        assertEquals(1, events(111).size());

        // The service dies: the next report binds again instead of using the dead one.
        new DeathListener(null).binderDied();
        // Counts the binds so far, to check that the next report opens a new connection.
        int binds = shadowOf(app).getBoundServiceConnections().size();
        FloatTaskReporter.reportEvent(app, 112);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getBoundServiceConnections().size() > binds);
        assertEquals(1, events(112).size());
    }

    private void bindReportService() {
        // The service's onBind binder is what bindService hands back for the reporting component,
        // named by the package and class the reporter binds to.
        BDReportService service = Robolectric.buildService(BDReportService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(BDServiceManager.SERVICE_PACKAGE, BDReportService.class.getName()),
                service.onBind(null));
    }
}
