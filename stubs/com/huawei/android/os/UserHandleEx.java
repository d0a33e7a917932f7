// A stand-in for the phone's system extension: the user handles of android.os.UserHandle.
package com.huawei.android.os;

import android.os.UserHandle;

public class UserHandleEx {
    public static final UserHandle ALL = UserHandle.ALL;
}
