package com.huawei.android.FloatTasks.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.FloatTasks.eink.ActivityUtils;

/**
 * Activity class for FloatTask suggestion settings.
 */
public class FloatTaskSuggestionSettings extends Activity {
    /**
     * Opens FloatTaskSettings, then finishes at once, so this activity does not stay on the back
     * stack.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.startActivitySafely(this, new Intent(this, FloatTaskSettings.class));
        ActivityUtils.finishActivity(FloatTaskSuggestionSettings.this);
    }
}
