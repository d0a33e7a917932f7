/*
 * Sizes a Lottie animation view as a square: 80 percent of the smaller of half the real screen
 * height and the width the parent offers. The height the parent offers is ignored. The square is
 * recomputed only when the offered width changes, so repeated measure passes reuse the cached
 * size.
 */
package com.huawei.android.FloatTasks.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.android.FloatTasks.eink.DisplayUtils;

public class AdaptiveVideoView extends LottieAnimationView {
    /**
     * Side length of the square in pixels; it stays 0 until the first measure pass.
     */
    private int squareSize = 0;

    /**
     * Last width seen; -1 forces the size to be computed on the first measure.
     */
    private int offeredWidth = -1;

    /**
     * Read once at construction, so later screen changes do not update it.
     */
    private int maxSize = DisplayUtils.getRealScreenSize().y / 2;

    public AdaptiveVideoView(Context context) {
        this(context, null);
    }

    public AdaptiveVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width != offeredWidth) {
            offeredWidth = width;
            Rect rect = DisplayUtils.safeInsets;
            int adjust = rect == null ? 0 : (rect.left + rect.right);
            // In portrait with nonzero side insets, the insets are added back. For example, an
            // offered width of 1000 with insets of 40 and 40 gives 1080, and with a maxSize of
            // 1200 the square is 1080 * 0.8 = 864.
            if (adjust != 0 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                width += adjust;
            }
            squareSize = (int) (Math.min(maxSize, width) * 0.8f);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(squareSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(squareSize, MeasureSpec.EXACTLY));
    }
}
