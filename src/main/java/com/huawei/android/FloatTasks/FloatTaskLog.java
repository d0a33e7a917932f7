/*
 * Prefixes each message with the caller's tag and a level word, cleans it, and writes it to
 * android.util.Log under one fixed tag. The static initializer reads three boolean fields from Log
 * by reflection to decide whether debug and info output is written; error and warn are always
 * written. If a field is missing or unreadable, the error is logged and the flags keep whatever
 * values they held at that point, so by default debug is off and info is on.
 */
package com.huawei.android.FloatTasks;

import android.util.Log;

import java.lang.reflect.Field;
import java.text.Normalizer;

/**
 * FloatTaskLog, class handling log that directly used without decoration
 *
 */
public final class FloatTaskLog {
    /**
     * Percent-encoded and literal carriage returns and line feeds are stripped, so one message
     * cannot span several log lines.
     */
    private static final String[] ESCAPE_SEQUENCES = {"%0d", "%0a", "\n", "\r"};

    private static boolean debugEnabled = false;
    private static boolean infoEnabled = true;
    private static boolean moduleDebugEnabled = false;

    static {
        try {
            Field hwDebug = Log.class.getField("HWLog");
            Field hwModuleLog = Log.class.getField("HWModuleLog");
            Field hwINFO = Log.class.getField("HWINFO");
            debugEnabled = hwDebug.getBoolean(null);
            infoEnabled = hwINFO.getBoolean(null);
            moduleDebugEnabled = hwModuleLog.getBoolean(null);
            // The module switch can also turn on debug or info output, but only when the "Log" tag
            // is loggable at that level; it never turns either one off.
            debugEnabled = debugEnabled
                    || (moduleDebugEnabled && Log.isLoggable("Log", Log.DEBUG));
            infoEnabled = infoEnabled
                    || (moduleDebugEnabled && Log.isLoggable("Log", Log.INFO));
            // This runs after infoEnabled has been updated, so it is shown only if info output
            // ended up on.
            info("Log", "HwDebug:" + debugEnabled + " HwModuleDebug:" + moduleDebugEnabled);
        } catch (IllegalArgumentException e) {
            // error() ignores the flags, so this report is written even though the flags may be
            // only partly set.
            error("Log",
                    new StringBuilder("error:getLogField--IllegalArgumentException").append(e.getMessage()).toString());
        } catch (IllegalAccessException e) {
            error("Log",
                    new StringBuilder("error:getLogField--IllegalAccessException").append(e.getMessage()).toString());
        } catch (NoSuchFieldException e) {
            error("Log",
                    new StringBuilder("error:getLogField--NoSuchFieldException").append(e.getMessage()).toString());
        }
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d("HwFloatTasks", tag + " debug:" + sanitize(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e("HwFloatTasks", tag + " error:" + sanitize(msg));
    }

    /**
     * NFKC runs first, so compatibility forms such as fullwidth characters become their plain
     * forms and are then caught by the removal loop. A null message is returned as null, and the
     * concatenation in the callers then prints "null".
     */
    private static String sanitize(String text) {
        if (text == null) {
            return null;
        }
        String result = Normalizer.normalize(text, Normalizer.Form.NFKC);
        for (String escapeSeq : ESCAPE_SEQUENCES) {
            result = result.replace(escapeSeq, "");
        }
        return result;
    }

    public static void info(String tag, String msg) {
        if (infoEnabled) {
            Log.i("HwFloatTasks", tag + " info:" + sanitize(msg));
        }
    }

    /**
     * Unlike the other levels, the separator here has a trailing space.
     */
    public static void warn(String tag, String msg) {
        Log.w("HwFloatTasks", tag + " warn: " + sanitize(msg));
    }
}
