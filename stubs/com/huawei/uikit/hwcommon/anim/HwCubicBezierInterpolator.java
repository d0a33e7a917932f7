// Stand-in for the phone's UI-kit cubic-bezier curve: the curve through (0,0), the two control
// points and (1,1), computed by android.view.animation.PathInterpolator.
package com.huawei.uikit.hwcommon.anim;

import android.view.animation.PathInterpolator;

public class HwCubicBezierInterpolator extends PathInterpolator {
    public HwCubicBezierInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
        super(controlX1, controlY1, controlX2, controlY2);
    }
}
