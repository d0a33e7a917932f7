/*
 * Stores the guide flag, the guide count, two float scales and a toast fullscreen flag in
 * app-private SharedPreferences named after the package name. Getters return the caller's default,
 * or a fixed one, when the key is absent or no preferences were opened. Setters commit
 * synchronously. setGuideTimes ignores counts outside 0 to 3, and setFloatScale writes both scales
 * in a single commit.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class GuidePrefs {


    /**
     * whether the guide should be shown
     */
    private static final String SP_KEY_NEED_SHOW_GUIDE = "needShowGuide";

    /**
     * stored guide count, only values 0 to 3 are written
     */
    private static final String SP_KEY_GUIDE_TIMES = "guide_times";

    /**
     * stored float X scale
     */
    private static final String SP_KEY_FLOAT_SCALE_X = "float_scale_X";

    /**
     * stored float Y scale
     */
    private static final String SP_KEY_FLOAT_SCALE_Y = "float_scale_Y";

    /**
     * toast fullscreen flag
     */
    private static final String SP_KEY_TOAST_FULLSCREEN = "toast_fullscreen";

    /**
     * Stays null when the package name is empty.
     */
    private SharedPreferences prefs;

    public GuidePrefs(Context context) {
        String packageName = context.getPackageName(); //包名
        if (!TextUtils.isEmpty(packageName)) {
            prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns the stored X scale, or the given scale when none is stored.
     */
    public float getFloatScaleX(float scale) {
        if (prefs != null) {
            return prefs.getFloat(SP_KEY_FLOAT_SCALE_X, scale);
        }
        return scale;
    }

    public float getFloatScaleY(float scale) {
        if (prefs != null) {
            return prefs.getFloat(SP_KEY_FLOAT_SCALE_Y, scale);
        }
        return scale;
    }

    /**
     * Defaults to 0 when no count is stored.
     */
    public int getGuideTimes() {
        if (prefs != null) {
            return prefs.getInt(SP_KEY_GUIDE_TIMES, 0);
        }
        return 0;
    }

    public boolean isToastFullscreen() {
        if (prefs != null) {
            return prefs.getBoolean(SP_KEY_TOAST_FULLSCREEN, false);
        }
        return false;
    }

    /**
     * Defaults to true, so the guide shows until something stores false.
     */
    public boolean shouldShowGuide() {
        if (prefs != null) {
            return prefs.getBoolean(SP_KEY_NEED_SHOW_GUIDE, true);
        }
        return true;
    }


    public void setGuideTimes(int times) {
        // Example: 4 or -1 returns without writing, and the stored count stays as it was.
        if (times < 0 || times > 3) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            // commit() writes synchronously; its boolean result is not used.
            editor.putInt(SP_KEY_GUIDE_TIMES, times).commit();
        }
    }

    public void setShouldShowGuide(final boolean needShow) {
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            editor.putBoolean(SP_KEY_NEED_SHOW_GUIDE, needShow).commit();
        }
    }

    public void setToastFullscreen(boolean fullscreen) {
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            editor.putBoolean(SP_KEY_TOAST_FULLSCREEN, fullscreen).commit();
        }
    }

    /**
     * Both keys go into one editor and one commit, so the X and Y scales are stored together.
     */
    public void setFloatScale(float scaleX, float scaleY) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(SP_KEY_FLOAT_SCALE_X, scaleX);
        editor.putFloat(SP_KEY_FLOAT_SCALE_Y, scaleY);
        editor.commit();
    }
}
