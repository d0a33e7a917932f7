// A stand-in for the phone's system extension: registers a settings observer for a given user
// through android.content.ContentResolver.
package com.huawei.android.content;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

public class ContentResolverEx {
    public static void registerContentObserver(ContentResolver resolver, Uri uri, boolean notifyForDescendants,
            ContentObserver observer, int userHandle) {
        resolver.registerContentObserver(uri, notifyForDescendants, observer, userHandle);
    }
}
