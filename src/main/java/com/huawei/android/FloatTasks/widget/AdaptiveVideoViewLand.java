/*
 * Sizes a Lottie animation view as a fixed square for landscape layouts. The size comes from
 * screen dimensions read once at construction, and whatever size the parent offers is ignored.
 */
package com.huawei.android.FloatTasks.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.android.FloatTasks.R;
import com.huawei.android.FloatTasks.eink.DisplayUtils;

public class AdaptiveVideoViewLand extends LottieAnimationView {
    private int maxWidth;
    private int maxHeight;

    public AdaptiveVideoViewLand(Context context) {
        this(context, null);
    }

    public AdaptiveVideoViewLand(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptiveVideoViewLand(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int landPadding = context.getResources().getDimensionPixelSize(R.dimen.cover_land_padding);
        // Forty percent of the screen width left after padding on both sides; a width of 2000 with
        // padding of 100 gives 1800 * 4 / 10 = 720.
        maxWidth = (DisplayUtils.getRealScreenSize().x - landPadding - landPadding) * 4 / 10;
        maxHeight = DisplayUtils.getRealScreenSize().y;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 720 against a screen height of 1200, the smaller is 720, giving a 576-pixel square.
        // Both specs are EXACTLY, so the parent cannot shrink it.
        int squareSize = (int) (Math.min(maxWidth, maxHeight) * 0.8f);
        super.onMeasure(MeasureSpec.makeMeasureSpec(squareSize, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(squareSize, MeasureSpec.EXACTLY));
    }
}
