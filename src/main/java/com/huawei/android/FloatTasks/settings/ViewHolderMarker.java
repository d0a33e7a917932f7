/*
 * Empty type, seen here only as SettingsViewHolder's constructor parameter.
 */
package com.huawei.android.FloatTasks.settings;

class ViewHolderMarker {
}
