/*
 * Root layout of the floating window. It inflates a layout that holds a touch view, using the
 * e-ink variant when EinkUtils reports support, and forwards FloatView assignment, window
 * parameter computation and hide scheduling to that view. After each layout it excludes its whole
 * area from system gestures. On e-ink devices it also passes outside-touch events to the touch
 * view.
 */
package com.huawei.android.FloatTasks.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.huawei.android.FloatTasks.R;
import com.huawei.android.FloatTasks.eink.EinkUtils;

import java.util.Collections;
import java.util.List;

public class ContainerView extends RelativeLayout {
    /**
     * Found by the id R.id.touch after inflation. Every delegating method assumes the inflated
     * layout contains an AbstractView with that id.
     */
    private AbstractView touchView;

    /**
     * A one-element list whose rectangle is updated in place on each layout rather than
     * reallocated.
     */
    private final List<Rect> exclusionRects = Collections.singletonList(new Rect());

    public void setFloatView(FloatView floatView) {
        touchView.floatView = floatView;
    }

    public ContainerView(Context context) {
        super(context);
        initViews(context);
    }

    public ContainerView(Context context, AttributeSet attr) {
        super(context, attr);
        initViews(context);
    }

    public ContainerView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        boolean isEinkVersion = EinkUtils.isEinkSupported();
        LayoutInflater inflater = LayoutInflater.from(context);
        if (isEinkVersion) {
            inflater.inflate(R.layout.layout_eink_abstract_view,this);
            touchView = findViewById(R.id.touch);
            // Only the e-ink touch view gets resetFloatView, which starts its collapse timer and
            // clears the shared dormant flag.
            if (touchView instanceof EinkAbstractView) {
                ((EinkAbstractView)touchView).resetFloatView();
            }
        } else {
            inflater.inflate(R.layout.layout_abstract_view,this);
            touchView = findViewById(R.id.touch);
        }
    }

    public AbstractView getTouchView() {
        return touchView;
    }

    public WindowManager.LayoutParams computeLayoutParams(int[] loc) {
        return touchView.updateLayoutParams(loc);
    }

    public void scheduleHide() {
        touchView.scheduleHide();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The full layout bounds become the exclusion area, so system edge gestures do not trigger
        // over this view.
        Rect exclusionRect = exclusionRects.get(0);
        exclusionRect.set(l, t, r, b);
        setSystemGestureExclusionRects(exclusionRects);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return false;
        }

        boolean isEinkVersion = EinkUtils.isEinkSupported();

        // The e-ink LayoutParams request outside touches, and forwarding ACTION_OUTSIDE lets the
        // touch view collapse an expanded submenu.
        if (isEinkVersion && ev.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
            touchView.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }
}
