/*
 * Turns changes to the guide's hide-navbar switch into system settings writes and a broadcast.
 * With the AI nav bar on, the switch sets auto_hide_navigationbar both ways, and only switching on
 * is broadcast. Without it, switching on sets hide_virtual_key to 1, switching off leaves that
 * setting as it is, and both are broadcast. The broadcast carries minNavigationBar, goes to all
 * users and requires the named permission to receive.
 */
package com.huawei.android.FloatTasks.views;

import android.content.Intent;
import android.widget.CompoundButton;

import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.FloatTasks.FloatTaskUtils;
import com.huawei.android.os.UserHandleEx;
import com.huawei.android.provider.SettingsEx;

class HideSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final GuideView guideView;

    HideSwitchListener(GuideView guideView) {
        this.guideView = guideView;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.guideView.aiNavBarEnabled) {
            FloatTaskLog.info("GuideView", "setAutoHide " + isChecked);
            this.guideView.autoHideNavBar = isChecked;
            SettingsEx.System.putIntForUser(this.guideView.context.getContentResolver(), "auto_hide_navigationbar", this.guideView.autoHideNavBar ? 1 : 0, FloatTaskUtils.getCurrentUser());
            // Turning auto-hide off returns here, so no broadcast is sent.
            if (!isChecked) {
                return;
            }
        } else if (isChecked) {
            FloatTaskLog.info("GuideView", "setAbleToHide");
            SettingsEx.System.putIntForUser(this.guideView.context.getContentResolver(), "hide_virtual_key", 1, FloatTaskUtils.getCurrentUser());
        }
        // Reached for every change in the non-AI path, and for switching on in the AI path.
        Intent intent = new Intent("com.huawei.navigationbar.statuschange");
        intent.putExtra("minNavigationBar", isChecked);
        this.guideView.context.sendBroadcastAsUser(intent, UserHandleEx.ALL, "huawei.android.permission.HW_SIGNATURE_OR_SYSTEM");
    }
}
