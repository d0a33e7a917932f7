package com.huawei.android.FloatTasks.settings;

import android.view.View;
import android.widget.Toast;

import com.huawei.android.FloatTasks.R;

/**
 * Show a toast if user click the cover when float task has been disabled by MDM.
 */

class MdmToastClickListener implements View.OnClickListener {
    final FloatTaskSettings settings;

    MdmToastClickListener(FloatTaskSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        // Uses the localized app context so the toast text matches the rest of the screen.
        Toast.makeText(settings.appContext, R.string.toast_disabled_by_mdm, Toast.LENGTH_SHORT).show();
    }
}
