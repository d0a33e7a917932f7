/*
 * Function that reads the eink_screen_refresh_mode secure setting for the current user, defaulting
 * to 1 when unset.
 */
package com.huawei.android.FloatTasks.eink;

import android.content.Context;

import com.huawei.android.FloatTasks.FloatTaskUtils;
import com.huawei.android.provider.SettingsEx;

import java.util.function.Function;

public final class RefreshModeGetter
        implements Function {
    public final Context context;

    public RefreshModeGetter(Context context) {
        this.context = context;
    }

    @Override
    public final Object apply(Object obj) {
        // The argument is ignored; the read always uses the Context given to the constructor.
        return Integer.valueOf(SettingsEx.Secure.getIntForUser(this.context.getContentResolver(), "eink_screen_refresh_mode", 1, FloatTaskUtils.getCurrentUser()));
    }
}
