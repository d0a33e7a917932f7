/*
 * Serves backup and restore for a small set of settings through the provider interface. call()
 * answers the query and restore-start handshakes with a data version and the URI to use. query()
 * exports every backup key as one row. insert() writes the values back into GuidePrefs or into a
 * secure setting for the current user. Only the "shared_prefs" path under this authority is
 * served, and other URIs give null. The context is captured in onCreate and read by query and
 * insert. Version 12 is both the version announced and the newest one accepted on restore.
 */
package com.huawei.android.FloatTasks.backup;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.FloatTasks.FloatTaskUtils;
import com.huawei.android.provider.SettingsEx;

import app.prefs.GuidePrefs;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class FloatTasksBackUpProvider extends ContentProvider {

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Maps authority/shared_prefs to code 1; every other URI matches NO_MATCH.
        URI_MATCHER.addURI("com.huawei.android.FloatTasks.provider.BackupProvider",
                "shared_prefs",
                1);
    }

    /**
     * Null until onCreate has run.
     */
    private Context context;

    /**
     * For each backup key, reads an integer from contentValues and applies it; keys with no usable
     * integer are skipped. For example, {needShowGuide=1, guide_times=3} sets the guide flag to
     * true and the count to 3, leaves float_task_state untouched, and returns uri.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        FloatTaskLog.info("HwFloatTasksBackUpProvider", "begin to insert data");
        if (contentValues == null) {
            FloatTaskLog.error("HwFloatTasksBackUpProvider", "contentValues = null");
            return null;
        }
        boolean interceptUri = false;
        if (URI_MATCHER.match(uri) == 1) {
            final Context restoreContext = context;
            FloatTaskLog.info("HwFloatTasksBackUpProvider", "restore backup preferences");
            if (restoreContext == null) {
                FloatTaskLog.error("HwFloatTasksBackUpProvider", "scontentValues == null || context == null so return");
            } else {
                for (String key : BackupKeys.getKeys()) {
                    final Integer value = contentValues.getAsInteger(key);
                    if (value == null) {
                        FloatTaskLog.error("HwFloatTasksBackUpProvider", "no data to store for key = " + key);
                        continue;
                    }
                    final int intValue = value;
                    if (TextUtils.isEmpty(key)) {
                        FloatTaskLog.error("BackupManager", "context is null or key is null so do nothing return");
                        continue;
                    }
                    switch (key) {
                        case "needShowGuide":
                            // The stored integer 1 means true; any other value means false.
                            new GuidePrefs(restoreContext).setShouldShowGuide(intValue == 1);
                            break;
                        case "float_task_state":
                            // Written for the cached current user id, not the calling user.
                            SettingsEx.Secure.putIntForUser(restoreContext.getContentResolver(), key, intValue,
                                    FloatTaskUtils.getCurrentUser());
                            break;
                        case "guide_times":
                            new GuidePrefs(restoreContext).setGuideTimes(intValue);
                            break;
                        default:
                            FloatTaskLog.error("BackupManager", "no key has match");
                            break;
                    }
                }
                // Set even when every key was skipped, so success only means the path matched and
                // a context was present.
                interceptUri = true;
            }
        } else {
            FloatTaskLog.error("HwFloatTasksBackUpProvider", "insert: unknown path");
        }
        // A null result tells the caller the URI was not handled.
        if (!interceptUri) {
            return null;
        }
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "";
    }

    @Override
    public boolean onCreate() {
        this.context = getContext();
        return true;
    }

    /**
     * Builds a cursor whose columns are the backup keys, in getKeys order, with exactly one row.
     * Each value is 0 when the context is null or the key is not recognized. A boolean preference
     * is exported as 1 or 0, so it round-trips through insert.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        FloatTaskLog.info("HwFloatTasksBackUpProvider", "try to query uri ");
        MatrixCursor matrixCursor = null;
        if (URI_MATCHER.match(uri) == 1) {
            matrixCursor = new MatrixCursor(BackupKeys.getKeys());
            final MatrixCursor.RowBuilder row = matrixCursor.newRow();
            for (String key : BackupKeys.getKeys()) {
                int value = 0;
                if (context != null && !TextUtils.isEmpty(key)) {
                    switch (key) {
                        case "needShowGuide":
                            value = new GuidePrefs(context).shouldShowGuide() ? 1 : 0;
                            break;
                        case "float_task_state":
                            value = SettingsEx.Secure.getIntForUser(context.getContentResolver(), key, 0,
                                    FloatTaskUtils.getCurrentUser());
                            break;
                        case "guide_times":
                            value = new GuidePrefs(context).getGuideTimes();
                            break;
                        default:
                            FloatTaskLog.error("BackupManager", "no key has match");
                            break;
                    }
                } else {
                    FloatTaskLog.error("BackupManager", "context is null or key is null so return");
                }
                // Adding by column name places each value under its own key, whatever the loop
                // order.
                row.add(key, value);
            }
            FloatTaskLog.info("HwFloatTasksBackUpProvider", new StringBuilder("backup share preferences : matrixCursor = ")
                    .append(matrixCursor.getColumnCount()).toString());
        } else {
            FloatTaskLog.error("HwFloatTasksBackUpProvider", "insert: unknown path");
        }
        if (matrixCursor != null) {
            FloatTaskLog.info("HwFloatTasksBackUpProvider", new StringBuilder("query cursor.getCount() = ").append(matrixCursor.getCount()).toString());
        }
        return matrixCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * When the provider declares a read permission and has a context, enforcePermission throws
     * SecurityException for a caller that lacks it. Without a declared permission, no check is
     * made. An empty method name returns null; any other name returns a Bundle, empty for unknown
     * methods.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        FloatTaskLog.info("HwFloatTasksBackUpProvider", "call method = " + method + " arg = " + arg);
        if (TextUtils.isEmpty(method)) {
            return null;
        }
        int callingUid = Binder.getCallingUid();
        final Context providerContext = getContext();
        final String readPermission = getReadPermission();
        final int callingPid = Binder.getCallingPid();
        if (readPermission == null || providerContext == null) {
            FloatTaskLog.error("HwFloatTasksBackUpProvider", "readPermission or context is null");
        } else {
            providerContext.enforcePermission(readPermission, callingPid, callingUid,
                    new StringBuilder("Permission Denial: reading").append(getClass().getName()).append(" from pid=")
                            .append(Binder.getCallingPid())
                            .append(", uid=").append(Binder.getCallingUid())
                            .append(" requires ").append(readPermission)
                            .toString());
        }
        Bundle response = new Bundle();
        switch (method) {
            // Decides whether restore data is accepted. A missing version reads as -1, and a
            // version that fails to read becomes 0; both are at most 12 and so are accepted.
            // Version 13 gives permit=false with an empty URI list.
            case "backup_recover_start": {
                FloatTaskLog.info("HwFloatTasksBackUpProvider", "do backup recover start!");
                response = new Bundle();
                if (extras == null) {
                    FloatTaskLog.error("HwFloatTasksBackUpProvider", "extras is null so do nothing");
                    // A null extras returns an empty Bundle with no permit flag.
                    break;
                }
                ArrayList<String> uriList = new ArrayList<>(10);
                int version;
                try {
                    version = extras.getInt("version", -1);
                } catch (BadParcelableException e) {
                    FloatTaskLog.error("HwFloatTasksBackUpProvider", "extras get data version BadParcelableException");
                    version = 0;
                } catch (Exception e) {
                    FloatTaskLog.error("HwFloatTasksBackUpProvider", "extras get data version error");
                    version = 0;
                }
                // data from a newer backup version than 12 is not restored
                final boolean permit = version <= 12;
                // The URI list is filled only when the version is accepted, so a refused restore
                // offers nothing to write to.
                if (permit) {
                    uriList.add("content://com.huawei.android.FloatTasks.provider.BackupProvider/shared_prefs");
                }
                response.putBoolean("permit", permit);
                response.putStringArrayList("uri_list", uriList);
                break;
            }
            case "backup_recover_complete":
                FloatTaskLog.info("HwFloatTasksBackUpProvider", "backup recover complete");
                break;
            // Announces data version 12 and offers the same shared_prefs URI both as the data
            // source and as the URI whose rows are to be counted.
            case "backup_query": {
                FloatTaskLog.info("HwFloatTasksBackUpProvider",
                        new StringBuilder("backupQuery: thread = ").append(Thread.currentThread().getName()).toString());
                ArrayList<String> uriList = new ArrayList<>(10);
                uriList.add("content://com.huawei.android.FloatTasks.provider.BackupProvider/shared_prefs");
                ArrayList<String> uriListNeedCount = new ArrayList<>(10);
                uriListNeedCount.add("content://com.huawei.android.FloatTasks.provider.BackupProvider/shared_prefs");
                response = new Bundle();
                response.putInt("version", 12);
                response.putStringArrayList("uri_list", uriList);
                response.putStringArrayList("uri_list_need_count", uriListNeedCount);
                break;
            }
            default:
                FloatTaskLog.error("HwFloatTasksBackUpProvider", "donot dealt with type");
                break;
        }
        return response;
    }

    /**
     * The inherited ContentProvider implementation throws FileNotFoundException, so no file access
     * is offered.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return super.openFile(uri, mode);
    }
}
