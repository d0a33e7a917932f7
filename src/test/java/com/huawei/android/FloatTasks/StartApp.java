/*
 * Starts the app's service and its settings screen under Robolectric with native graphics, and
 * records what appears. run marks setup complete, creates FloatTasksService and idles the main
 * looper past one second. It then walks the views that the window manager's shadow holds, printing
 * each one's place, size and window type and drawing it to a PNG. Last it opens FloatTaskSettings
 * and saves its decor view the same way. startEink first overrides the two system properties and
 * then lists the titles of the guide pages.
 */
package com.huawei.android.FloatTasks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.android.FloatTasks.settings.FloatTaskSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: Robolectric creates the application from the manifest, this starts
 * FloatTasksService with setup complete and opens FloatTaskSettings, then prints what started and
 * which windows the window manager holds, and saves what each shows as a PNG under target/start/.
 * Not part of the test run: `mvn test -Dtest=StartApp#start`, and `-Dtest=StartApp#startEink` for
 * the e-ink variant (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The empty prefix gives the files their plain names; the e-ink start prefixes its files
        // with "eink-".
        run("");
    }

    /**
     * The e-ink variant. EinkUtils reads hw_sc.eink.support.mode once, when it loads: the
     * instrumented package gives this start a sandbox of its own (as in EinkTest), where the app's
     * classes load after the property is set. Its art comes from the shipped config folder.
     */
    @Test
    @Config(instrumentedPackages = "com.huawei.android.FloatTasks.eink")
    public void startEink() throws Exception {
        ShadowSystemProperties.override("hw_sc.eink.support.mode", "1");
        // Points cfg.policy.root at the project's e-ink config folder, from which the e-ink art is
        // read.
        ShadowSystemProperties.override("cfg.policy.root", new File("src/main/eink-config").getAbsolutePath());
        ViewPager pager = run("eink-").findViewById(R.id.viewPager);
        // Lists the guide pages the ViewPager has created as children.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = pager.getChildAt(i).findViewById(R.id.tvGesture);
            System.out.println("  guide page: " + title.getText());
        }
    }

    /** Starts the service and the settings screen, saving the PNGs with the prefix; returns the screen. */
    private static Activity run(String prefix) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("application: " + context.getClass().getName());
        // Set before the service is created so the service sees setup as complete.
        Settings.Secure.putInt(context.getContentResolver(), "user_setup_complete", 1);
        // create() runs only onCreate; this start never destroys the service.
        FloatTasksService service = Robolectric.buildService(FloatTasksService.class).create().get();
        // The full-screen view that only reads the window insets goes after 1 s.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        System.out.println("started service: " + service.getClass().getName());
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        // The window manager shadow keeps every view added to it, in order of adding.
        List<View> windows = ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews();
        File dir = new File("target/start");
        dir.mkdirs();
        // Counting from 1 numbers the windows in the printout and in the file names alike.
        int n = 0;
        for (View view : windows) {
            // Views added through WindowManager carry WindowManager.LayoutParams, which is what
            // makes this cast hold.
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
            System.out.println("window " + (++n) + ": " + view.getClass().getName() + " at (" + lp.x + ", " + lp.y
                    + ") size " + view.getWidth() + "x" + view.getHeight() + " type " + lp.type);
            save(view, new File(dir, prefix + "window" + n + "-" + view.getClass().getSimpleName() + ".png"));
        }
        // setup() takes the activity through create, start and resume; idling afterward runs the
        // work it posted.
        Activity settings = Robolectric.buildActivity(FloatTaskSettings.class).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("opened activity: " + settings.getClass().getName() + " titled \""
                + settings.getTitle() + "\"");
        save(settings.getWindow().getDecorView(), new File(dir, prefix + "settings.png"));
        return settings;
    }

    private static void save(View view, File file) throws Exception {
        // A view that was never laid out has a width or height of 0, and createBitmap rejects zero
        // sizes, so such a view is only reported.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            System.out.println("  " + file.getName() + ": not laid out, nothing to save");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file.getPath());
    }
}
