// A stand-in for the phone's system extension: the device-policy extension, which
// FloatTaskUtils.isFloatTaskDisabled reaches by reflection. It answers no policy (null), as a
// phone whose administrator set none, until a test sets one.
package huawei.android.app.admin;

import android.content.ComponentName;
import android.os.Bundle;

public class HwDevicePolicyManagerEx {
    // Not final, so a test can stand for an administrator's policy.
    public static Bundle policy;

    public Bundle getPolicy(ComponentName admin, String name) {
        return "disable_float_task".equals(name) ? policy : null;
    }
}
