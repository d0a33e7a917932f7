/*
 * Stand-in for the phone's config-file policy, the system extension that finds a named file in the
 * device's config folders. Here there is one config folder: the one that the system property
 * "cfg.policy.root" names (default /system/etc). A file is handed back when it exists there, else
 * null.
 */
package com.huawei.cust;

import android.os.SystemProperties;

import java.io.File;

public class HwCfgFilePolicy {
    private static final String ROOT_PROPERTY = "cfg.policy.root";
    private static final String DEFAULT_ROOT = "/system/etc";

    private HwCfgFilePolicy() {
    }

    /**
     * The type picks among the device's layered config folders; with one folder here it is not
     * read.
     */
    public static File getCfgFile(String fileName, int type) {
        File file = new File(SystemProperties.get(ROOT_PROPERTY, DEFAULT_ROOT), fileName);
        return file.isFile() ? file : null;
    }
}
