// Stand-in for the phone's UI-kit toolbar: here it is the plain android.widget.Toolbar that the
// settings screen sets as its action bar.
package huawei.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toolbar;

public class HwToolbar extends Toolbar {
    public HwToolbar(Context context) {
        super(context);
    }

    public HwToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
