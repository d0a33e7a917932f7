/*
 * Consumer holding a fixed refresh mode and writing it to the eink_screen_refresh_mode secure
 * setting for the current user of the Context it receives.
 */
package com.huawei.android.FloatTasks.eink;

import android.content.Context;

import com.huawei.android.FloatTasks.FloatTaskUtils;
import com.huawei.android.provider.SettingsEx;

import java.util.function.Consumer;

public final class RefreshModeConsumer
        implements Consumer {
    public final int refreshMode;

    public RefreshModeConsumer(int refreshMode) {
        this.refreshMode = refreshMode;
    }

    @Override
    public final void accept(Object obj) {
        // The argument is cast to Context, so anything else throws ClassCastException.
        SettingsEx.Secure.putIntForUser(((Context) obj).getContentResolver(), "eink_screen_refresh_mode", this.refreshMode, FloatTaskUtils.getCurrentUser());
    }
}
