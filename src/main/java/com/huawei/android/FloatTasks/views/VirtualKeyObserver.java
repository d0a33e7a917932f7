/*
 * Keeps the cached navigation settings and the hide-navbar switch of GuideView in step with system
 * settings while the dialog is open. Each changed URI is matched to one setting, whose new value
 * is read into the shared GuideView field. The auto-hide, hide-key and minimized-bar branches set
 * the switch directly and return. The AI nav bar and gesture navigation branches fall through to
 * updateHideNavBar, which also updates row visibility and texts.
 */
package com.huawei.android.FloatTasks.views;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.FloatTasks.FloatTaskUtils;
import com.huawei.android.provider.SettingsEx;

class VirtualKeyObserver extends ContentObserver {
    final GuideView guideView;

    VirtualKeyObserver(GuideView guideView, Handler handler) {
        super(handler);
        this.guideView = guideView;
    }

    public void onChange(boolean selfChange, Uri uri) {
        FloatTaskLog.info("GuideView", "virtualKeyContentObserver onChange uri = " + uri);
        // A change reported with a null URI is ignored.
        if (uri != null) {
            if (uri.equals(Settings.System.getUriFor("ai_navigationbar"))) {
                this.guideView.aiNavBarEnabled = SettingsEx.System.getIntForUser(this.guideView.context.getContentResolver(), "ai_navigationbar", 0,
                        FloatTaskUtils.getCurrentUser()) != 0;
            } else if (uri.equals(Settings.System.getUriFor("auto_hide_navigationbar"))) {
                this.guideView.autoHideNavBar = SettingsEx.System.getIntForUser(this.guideView.context.getContentResolver(), "auto_hide_navigationbar", 0,
                        FloatTaskUtils.getCurrentUser()) != 0;
                // Auto-hide drives the switch only while the AI nav bar is on.
                if (!this.guideView.aiNavBarEnabled) {
                    return;
                }
                if (this.guideView.autoHideNavBar) {
                    this.guideView.setSwitchChecked(true);
                    return;
                } else {
                    this.guideView.setSwitchChecked(false);
                    return;
                }
            } else if (uri.equals(Settings.System.getUriFor("hide_virtual_key"))) {
                this.guideView.hideVirtualKey = SettingsEx.getIntForUser(this.guideView.context.getContentResolver(), "hide_virtual_key", 0,
                        FloatTaskUtils.getCurrentUser()) != 0;
                // Clearing hide_virtual_key unchecks the switch only when the AI nav bar is off.
                // Setting it changes nothing here.
                if (this.guideView.aiNavBarEnabled || this.guideView.hideVirtualKey) {
                    return;
                }
                this.guideView.setSwitchChecked(false);
                return;
            } else if (uri.equals(Settings.Global.getUriFor("navigationbar_is_min"))) {
                // A stored 0 means the bar is visible. Any other value, for example 1, means it is
                // minimized, which checks the switch when the AI nav bar is off.
                this.guideView.navBarVisible = Settings.Global.getInt(this.guideView.context.getContentResolver(), "navigationbar_is_min", 0) == 0;
                if (this.guideView.aiNavBarEnabled) {
                    return;
                }
                if (this.guideView.navBarVisible) {
                    this.guideView.setSwitchChecked(false);
                    return;
                } else {
                    this.guideView.setSwitchChecked(true);
                    return;
                }
            } else if (uri.equals(Settings.Secure.getUriFor("secure_gesture_navigation"))) {
                this.guideView.gestureNavigation = this.guideView.isGestureNavigation();
            } else {
                FloatTaskLog.info("GuideView", "uri other");
                return;
            }
            // Reached only after an AI nav bar or gesture navigation change, since those alter the
            // row visibility, the texts and the rule for the switch.
            this.guideView.updateHideNavBar(this.guideView.navBarEnable, this.guideView.navBarVisible);
            return;
        }
    }
}
