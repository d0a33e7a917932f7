package huawei.android.app.admin;

import android.content.ComponentName;
import android.os.Bundle;

/**
 * Test fixture: the device policy service of the phone, which FloatTaskUtils.isFloatTaskDisabled
 * reaches by reflection. A test sets the policy it answers; null answers no policy, as a host
 * without the service does.
 */
public class HwDevicePolicyManagerEx {
    public static Bundle policy;

    public Bundle getPolicy(ComponentName admin, String name) {
        return "disable_float_task".equals(name) ? policy : null;
    }
}
