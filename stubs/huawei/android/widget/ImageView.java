// Stand-in for the phone's UI-kit image view: here it is the plain android.widget.ImageView that
// shows the guide's pictures.
package huawei.android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ImageView extends android.widget.ImageView {
    public ImageView(Context context) {
        super(context);
    }

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
