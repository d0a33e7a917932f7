package com.huawei.android.FloatTasks.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Linkable view pager whose touch dispatching can be switched off.
 */
public class LinkableViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public LinkableViewPager(Context context) {
        super(context);
    }

    public LinkableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When swiping is disabled, the event never reaches super, so neither the pager nor its
     * children get it, and false is returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.dispatchTouchEvent(ev);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }
}
