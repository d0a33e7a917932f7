package com.huawei.android.FloatTasks.settings;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Observer for float task state.
 */

class SettingsObserver extends ContentObserver {
    final FloatTaskSettings settings;

    SettingsObserver(FloatTaskSettings settings, Handler handler) {
        super(handler);
        this.settings = settings;
    }

    /**
     * Runs on the handler given at construction and redraws the list when float_task_state
     * changes.
     */
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        settings.settingsAdapter.notifyDataSetChanged();
    }
}
