/*
 * Caches the settings row's title, switch and layout for reuse; the constructor stores neither of
 * its arguments.
 */
package com.huawei.android.FloatTasks.settings;

import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

class SettingsViewHolder {
    TextView titleView;
    Switch switchWidget;
    RelativeLayout preferenceLayout;

    SettingsViewHolder(FloatTaskSettingsAdapter adapter, ViewHolderMarker marker) {
    }
}
