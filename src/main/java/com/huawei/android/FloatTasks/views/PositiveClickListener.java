/*
 * Handles the OK button of the guide dialog. It marks the guide as not to be shown again, adds one
 * to the guide's shown count, for example 0 becomes 1, and then closes the dialog through
 * GuideView.dismiss().
 */
package com.huawei.android.FloatTasks.views;

import android.content.DialogInterface;

import app.prefs.GuidePrefs;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final GuideView guideView;

    PositiveClickListener(GuideView guideView) {
        this.guideView = guideView;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.guideView.guideHelper.setShouldShowGuide(false);
        GuidePrefs guidePrefs = this.guideView.guideHelper;
        guidePrefs.setGuideTimes(guidePrefs.getGuideTimes() + 1);
        this.guideView.dismiss();
    }
}
