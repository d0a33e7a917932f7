/*
 * Empty device-admin receiver whose callbacks all come unchanged from DeviceAdminReceiver.
 */
package com.huawei.android.FloatTasks;

import android.app.admin.DeviceAdminReceiver;

public class AdminReceiver extends DeviceAdminReceiver {
}
