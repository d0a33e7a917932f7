/*
 * Clickable span for the settings-app name in the guide dialog. A click opens the
 * FloatTaskSettings activity of this package and reports event 135. It then marks the guide as not
 * to be shown again, adds one to its shown count and closes the dialog through
 * GuideView.dismiss(). The span also colours its text from the guide_path_text_color resource.
 */
package com.huawei.android.FloatTasks.views;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.prefs.GuidePrefs;

import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.FloatTasks.FloatTaskReporter;
import com.huawei.android.FloatTasks.R;
import com.huawei.android.FloatTasks.eink.ActivityUtils;

class GuideLinkSpan extends ClickableSpan {
    final GuideView guideView;

    GuideLinkSpan(GuideView guideView) {
        this.guideView = guideView;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.android.FloatTasks", "com.huawei.android.FloatTasks.settings.FloatTaskSettings"));
        // NEW_TASK lets the activity start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivitySafely(this.guideView.context, intent);
        FloatTaskReporter.reportEvent(this.guideView.context, 135);
        // This is the same bookkeeping the OK button does: the guide is marked done and its count
        // grows by one, so a count of 2 becomes 3.
        this.guideView.guideHelper.setShouldShowGuide(false);
        GuidePrefs guidePrefs = this.guideView.guideHelper;
        guidePrefs.setGuideTimes(guidePrefs.getGuideTimes() + 1);
        this.guideView.dismiss();
    }

    public void updateDrawState(TextPaint ds) {
        // A null paint is only logged, so the text keeps its default drawing state.
        if (ds == null) {
            FloatTaskLog.error("GuideView", "updateDrawState,ds == null");
        } else {
            ds.setColor(this.guideView.context.getColor(R.color.guide_path_text_color));
        }
    }
}
