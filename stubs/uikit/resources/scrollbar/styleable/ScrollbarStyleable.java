// Stand-in for the phone's UI-kit resource table of the scrollbar drawable: the attribute array
// is the app's own declare-styleable HwScrollbarDrawable, read by index in
// HwScrollbarDrawable.loadAttributes (0 pressed width, 1 colour, 2 margin, 3 interpolator,
// 4 default width, 5 pressed duration, 6 released duration).
package uikit.resources.scrollbar.styleable;

import com.huawei.android.FloatTasks.R;

public final class ScrollbarStyleable {
    public static final int[] DRAWABLE_ATTRS = R.styleable.HwScrollbarDrawable;

    private ScrollbarStyleable() {
    }
}
