/*
 * Stand-in for the e-ink panel's device (android.eink.EPDCDevice), which EinkUtils and
 * EinkAbstractView reach by reflection: the panel's refresh strategy and the clip of the floating
 * window. The panel is a device that this host does not have: here each call is logged under the
 * tag EPDCDevice.
 */
package android.eink;

import android.graphics.Rect;
import android.util.Log;

public class EPDCDevice {
    private static final String TAG = "EPDCDevice";

    private EPDCDevice() {
    }

    public static void setRefreshStrategy(int strategy) {
        Log.i(TAG, "setRefreshStrategy " + strategy);
    }

    public static void setFloatClip(String name, Rect clip) {
        Log.i(TAG, "setFloatClip " + name + " " + clip);
    }
}
