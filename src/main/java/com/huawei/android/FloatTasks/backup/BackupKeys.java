/*
 * Holds the preference keys that the backup provider exports and restores. getKeys returns a new
 * array on each call, so callers cannot change the stored list.
 */
package com.huawei.android.FloatTasks.backup;

import java.util.ArrayList;
import java.util.Arrays;

public class BackupKeys {

    private static final String[] KEYS = {
            // general
            "float_task_state",
            // guide
            "guide_times",
            "needShowGuide"
    };

    public static String[] getKeys() {
        ArrayList<String> tempKeys = new ArrayList<>(12);
        tempKeys.addAll(Arrays.asList(KEYS));
        return tempKeys.toArray(new String[0]);
    }
}
