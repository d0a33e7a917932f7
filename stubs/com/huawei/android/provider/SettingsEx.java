// A stand-in for the phone's system extension: per-user settings, handed on to
// android.provider.Settings (the outer class reads the System table, as its callers expect).
package com.huawei.android.provider;

import android.content.ContentResolver;
import android.provider.Settings;

public class SettingsEx {
    public static int getIntForUser(ContentResolver resolver, String name, int def, int userId) {
        return Settings.System.getIntForUser(resolver, name, def, userId);
    }

    public static class System {
        public static int getIntForUser(ContentResolver resolver, String name, int def, int userId) {
            return Settings.System.getIntForUser(resolver, name, def, userId);
        }

        public static boolean putIntForUser(ContentResolver resolver, String name, int value, int userId) {
            return Settings.System.putIntForUser(resolver, name, value, userId);
        }
    }

    public static class Secure {
        public static int getIntForUser(ContentResolver resolver, String name, int def, int userId) {
            return Settings.Secure.getIntForUser(resolver, name, def, userId);
        }

        public static boolean putIntForUser(ContentResolver resolver, String name, int value, int userId) {
            return Settings.Secure.putIntForUser(resolver, name, value, userId);
        }
    }
}
