package com.huawei.android.FloatTasks.settings;

import android.view.View;

/**
 * Creator for pager item views.
 */

interface PageViewFactory {
    /**
     * The adapter adds the returned view to the container, so it must not already have a parent.
     */
    View createPageView(int position);
}
