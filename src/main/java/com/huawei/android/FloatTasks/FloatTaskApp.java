/*
 * Application class that stores itself in a static field at construction so static helpers can
 * reach resources. getLocalizedContext returns a context adjusted for one locale case.
 */
package com.huawei.android.FloatTasks;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class FloatTaskApp extends Application {
    private static FloatTaskApp mInstance;

    /**
     * The static methods below rely on this having run; before that, mInstance is null.
     */
    public FloatTaskApp() {
        mInstance = this;
    }

    public static Context getLocalizedContext() {
        Context lContext = null;
        Resources res = mInstance.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage().toLowerCase(Locale.ENGLISH);
        String script = locale.getScript().toLowerCase(Locale.ENGLISH);
        // Language my with script qaag gets a configuration with region ZG, plus a theme when the
        // resource lookup returns a non-zero id. Every other locale gets the plain application
        // context.
        if ("my".equals(language) && "qaag".equals(script)) {
            config.setLocale(new Locale(language, "ZG"));
            lContext = mInstance.createConfigurationContext(config);
            int themeId = lContext.getResources().getIdentifier("androidhwext:style/Theme.Emui", null, null);
            if (themeId != 0) {
                lContext.setTheme(themeId);
            }
        } else {
            lContext = mInstance.getApplicationContext();
        }
        return lContext;
    }

    /**
     * A static synchronized method already locks FloatTaskApp.class, so the inner block takes the
     * same lock again and reads of mInstance are serialized.
     */
    public static synchronized FloatTaskApp getInstance() {
        FloatTaskApp floatTaskApp;
        synchronized (FloatTaskApp.class) {
            floatTaskApp = mInstance;
        }
        return floatTaskApp;
    }
}
