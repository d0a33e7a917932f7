package com.huawei.android.FloatTasks.settings;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Adapter for settings view pager.
 */

class SettingsPagerAdapter extends PagerAdapter {
    private PageViewFactory factory;

    SettingsPagerAdapter(PageViewFactory factory) {
        this.factory = factory;
    }

    @Override
    public int getCount() {
        // The page count equals the gestureTypes length, so adding a gesture type adds a page.
        return NavigationPagerController.gestureTypes.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is created for each position and added to the container.
        View view = factory.createPageView(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Objects that are not Views are not removed.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }
}
