/*
 * Keeps the float views on screen once device setup is complete and adjusts them to setup, driving
 * and fold display changes. onCreate seeds state and registers SetupObserver, DriveStateObserver
 * and, on foldable devices, DoubleFoldObserver and FoldDisplayListener; onDestroy unregisters
 * them. Both steps run only when FloatTaskUtils.isFloatDockNew() holds. Fold changes go through
 * onDisplayModeChanged, which may post to ConfigChangeHandler, while setup changes toggle between
 * setUpFloatViews and tearDownFloatViews. mServiceRunning and mIsSetupComplete are the state these
 * helpers share.
 */
package com.huawei.android.FloatTasks;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;

import com.huawei.android.FloatTasks.eink.FoldScreenUtils;
import com.huawei.android.FloatTasks.receiver.FloatViewReceiver;
import com.huawei.android.FloatTasks.settings.FloatTaskSuggestionSettings;
import com.huawei.android.FloatTasks.views.FloatViewManager;
import com.huawei.android.fsm.HwFoldScreenManagerEx;

import java.util.List;

@SuppressLint({"NewApi"})
public class FloatTasksService extends Service {
    public static final int NO_FLAGS = 0;
    static final String TAG = "FloatTasksService";
    // Non-null only after setUpFloatViews; both teardown paths unregister it and set it back to
    // null.
    private FloatViewReceiver mFloatViewReceiver;
    // Written by onCreate and SetupObserver; onConfigurationChanged forwards configuration changes
    // only while it is true.
    boolean mIsSetupComplete = false;
    private final IBinder mBinder = new FloatTasksBinder(null);
    // This handler and the observers' no-arg Handlers bind to the looper of the thread that
    // constructs the service, and their callbacks run there.
    private final Handler mHandler = new ConfigChangeHandler(this);
    // Set in onCreate and cleared first in onDestroy; ConfigChangeHandler drops messages while it
    // is false.
    boolean mServiceRunning = false;
    private ContentObserver mSetupObserver = new SetupObserver(this, new Handler());
    private ContentObserver mDriveStateObserver = new DriveStateObserver(this, new Handler());
    private ContentObserver mDoubleFoldObserver = new DoubleFoldObserver(this, new Handler());
    // Stays null unless the device reported itself foldable in onCreate.
    private HwFoldScreenManagerEx.FoldDisplayModeListener mDisplayListener = null;

    // Package-private static helper for SetupObserver. It repeats onDestroy's view teardown
    // without touching the observers, and the null check means a second call skips the unregister.
    static void tearDownFloatViews(FloatTasksService aService) {
        if (aService.mFloatViewReceiver != null) {
            aService.mFloatViewReceiver.unregisterReceivers();
            aService.mFloatViewReceiver = null;
        }
        FloatViewManager.getInstance().removeViewFromWindow();
    }

    static void onDisplayModeChanged(FloatTasksService aService, int aDisplayMode) {
        // Locks the service because DoubleFoldObserver and FoldDisplayListener can both report the
        // same change.
        synchronized (aService) {
            FloatTaskLog.info(TAG, "onDisPlayModeChange: displayMode = " + aDisplayMode);
            // The last mode lives in FoldScreenUtils, and a value equal to it is dropped. For
            // example, reports 1, 4, 4 first show the views and refresh them, then hide them, then
            // do nothing.
            if (FoldScreenUtils.getDisplayMode() == aDisplayMode) {
                FloatTaskLog.info(TAG, "onDisPlayModeChange: lastDisplayMode == displayMode, do nothing.");
            } else {
                FoldScreenUtils.setDisplayMode(aDisplayMode);
                // Mode 4 clears visibility flag 128. Any other mode sets the flag and sends a
                // message so ConfigChangeHandler reapplies the current configuration.
                if (aDisplayMode == 4) {
                    FloatViewManager.getInstance().postViewVisibleFlag(false, 128);
                } else {
                    FloatViewManager.getInstance().postViewVisibleFlag(true, 128);
                    aService.mHandler.sendEmptyMessage(-10);
                }
            }
        }
    }

    @Override // android.app.Service
    public void onCreate() {
        FloatTaskLog.info(TAG, "onCreate");
        super.onCreate();
        // Set before the dock check, so it is true even when nothing gets registered.
        this.mServiceRunning = true;
        if (FloatTaskUtils.isFloatDockNew()) {
            // A missing setting reads as 0, so setup counts as incomplete.
            this.mIsSetupComplete = Settings.Secure.getInt(getContentResolver(), "user_setup_complete", 0) == 1;
            FloatTaskLog.info(TAG, "onCreate mIsSetupComplete=" + this.mIsSetupComplete);
            // Fold handling is registered only when ReflectionHelper.isFoldable() holds, and
            // onDestroy checks it again before unregistering.
            if (androidx.core.app.ReflectionHelper.isFoldable()) {
                // Seeds the stored mode with the current one, so onDisplayModeChanged ignores a
                // first report of the unchanged mode.
                FoldScreenUtils.setDisplayMode(androidx.core.app.ReflectionHelper.getFoldDisplayMode());
                this.mDisplayListener = new FoldDisplayListener(this);
                ContentResolver contentResolver = getContentResolver();
                ContentObserver foldObserver = this.mDoubleFoldObserver;
                if (contentResolver != null && foldObserver != null && androidx.core.app.ReflectionHelper.isFoldable()) {
                    contentResolver.registerContentObserver(Settings.Secure.getUriFor("hw_fold_display_mode"), true, foldObserver);
                }
                HwFoldScreenManagerEx.registerFoldDisplayMode(this.mDisplayListener);
            }
            // Without completed setup no views are built yet; SetupObserver calls setUpFloatViews
            // when the setting changes to 1.
            if (this.mIsSetupComplete) {
                setUpFloatViews();
            }
            // Registered with descendants included; the observer compares each new value against
            // mIsSetupComplete.
            getContentResolver().registerContentObserver(Settings.Secure.getUriFor("user_setup_complete"), true, this.mSetupObserver);
            int drivingFlag = Settings.Global.getInt(getContentResolver(), "vdrive_is_run_state", 0);
            if (drivingFlag == 1) {
                // Hide the float views only while the driving app process is actually alive.
                boolean isVDriveRunning = false;
                // Relies on FloatTaskApp's instance already existing. A null manager or a null
                // process list leaves isVDriveRunning false and flag 32 untouched.
                ActivityManager activityManager = FloatTaskApp.getLocalizedContext().getSystemService(ActivityManager.class);
                if (activityManager != null) {
                    List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                    if (processes != null) {
                        for (ActivityManager.RunningAppProcessInfo process : processes) {
                            if ("com.huawei.vdrive".equals(process.processName)) {
                                FloatTaskLog.info("FloatTasksUtils", "VDriveRunning");
                                isVDriveRunning = true;
                                break;
                            }
                        }
                    }
                }
                if (isVDriveRunning) {
                    FloatViewManager.getInstance().setViewVisibleFlag(false, 32);
                }
            }
            FloatTaskLog.info(TAG, "onCreate registerContentObserver mDriveStateObserver state = " + drivingFlag);
            // From here on DriveStateObserver handles changes, and it hides the views on state 1
            // without the process scan above.
            getContentResolver().registerContentObserver(Settings.Global.getUriFor("vdrive_is_run_state"), false, this.mDriveStateObserver);
        }
    }

    @Override // android.app.Service
    public void onDestroy() {
        FloatTaskLog.info(TAG, "ondestory");
        // Cleared first so that ConfigChangeHandler ignores any message still queued.
        this.mServiceRunning = false;
        // Uses the same condition as onCreate, so only what was registered there is removed.
        if (FloatTaskUtils.isFloatDockNew()) {
            // Same steps as tearDownFloatViews, and they run here even if setup never completed.
            if (this.mFloatViewReceiver != null) {
                this.mFloatViewReceiver.unregisterReceivers();
                this.mFloatViewReceiver = null;
            }
            FloatViewManager.getInstance().removeViewFromWindow();
            if (this.mSetupObserver != null) {
                getContentResolver().unregisterContentObserver(this.mSetupObserver);
            }
            // isFoldable must give the same answer as in onCreate, or the listener registered
            // there stays registered.
            if (androidx.core.app.ReflectionHelper.isFoldable()) {
                ContentResolver contentResolver = getContentResolver();
                ContentObserver foldObserver = this.mDoubleFoldObserver;
                if (contentResolver != null && foldObserver != null && androidx.core.app.ReflectionHelper.isFoldable()) {
                    contentResolver.unregisterContentObserver(foldObserver);
                }
                HwFoldScreenManagerEx.unregisterFoldDisplayMode(this.mDisplayListener);
                this.mDisplayListener = null;
            }
            getContentResolver().unregisterContentObserver(this.mDriveStateObserver);
        }
        // The base class is called last, after every observer and the listener have been removed.
        super.onDestroy();
    }

    // Called from onCreate and SetupObserver once setup is complete. It resets the visibility
    // flags before adding the view, then registers the receivers, then disables the settings
    // component.
    final void setUpFloatViews() {
        FloatViewManager.getInstance().resetVisibility();
        FloatViewManager.getInstance().addViewToWindow();
        this.mFloatViewReceiver = new FloatViewReceiver(this);
        this.mFloatViewReceiver.registerReceivers();
        // FloatTaskSuggestionSettings is turned off once the views are set up, and nothing in this
        // class enables it again.
        ComponentName cn = new ComponentName(getApplicationContext(), FloatTaskSuggestionSettings.class);
        PackageManager packageManager = getApplicationContext().getPackageManager();
        if (packageManager != null) {
            // The settings component is disabled without killing the app.
            packageManager.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    @Override // android.app.Service
    public IBinder onBind(Intent aIntent) {
        FloatTaskLog.info(TAG, "onBind");
        return this.mBinder;
    }

    @Override // android.app.Service
    public void onConfigurationChanged(Configuration aNewConfig) {
        FloatTaskLog.info(TAG, "onConfigurationChanged");
        // Before setup completes there are no views to update, so the change is not forwarded.
        if (FloatTaskUtils.isFloatDockNew() && this.mIsSetupComplete) {
            FloatViewManager.getInstance().onConfigurationChanged(aNewConfig);
        }
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        FloatTaskLog.info(TAG, "onStartCommand");
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override // android.app.Service
    public boolean onUnbind(Intent aIntent) {
        FloatTaskLog.info(TAG, "onUnbind");
        // Once the clients have unbound, the service stops itself, which leads to onDestroy and
        // its cleanup.
        stopSelf();
        return super.onUnbind(aIntent);
    }
}
