package com.huawei.android.FloatTasks.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.FloatTasks.eink.ActivityUtils;
import com.huawei.android.FloatTasks.gesture.GestureManager;
import com.huawei.android.FloatTasks.views.FloatViewManager;
import com.huawei.android.content.ContextEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.os.UserHandleEx;

/**
 * Receiver for floating tasks.
 */
public class FloatViewReceiver extends BroadcastReceiver {
    /**
     * Static constants below are action strings, extra keys and flag values shared with the
     * senders; changing one silently stops matching.
     */
    private static final String TAG = "FloatViewReceiver";

    private static final String ACTION_GLOBAL_ACTION_SHOWN = "com.huawei.navigationbar.statuschange";

    private static final String ACTION_FLOAT_TASKS_IME_STATE_CHANGED =
            "huawei.action.floattasks.IME_WINDOW_STATE_CHANGED";
    private static final String STATUS_BAR_EXTRA_IME_SHOWN = "imeShown";
    private static final String EXTRA_MIN_NAVIGATIONBAR = "minNavigationBar";

    /**
     * Read once when the class loads. The ride-mode filter is registered only when this is true,
     * and onReceive checks it again.
     */
    private static final boolean IS_RIDE_MODE_SUPPORT = SystemPropertiesEx.getBoolean("ro.config.ride_mode", false);

    private static final String ACTION_RIDE_MODE_STATE_CHANGED = "huawei.intent.action.HWRIDEMODE_CHANGED";

    private static final String RIDE_MODE_STATUS = "HWRIDEMODE_STATUS";

    private static final String EXTRA_IMMERSIVE_FULLSCREEN = "immersiveFullScreen";
    private static final String EXTRA_IMMERSIVE_NOTSHOWTOAST = "notShowToast";

    private static final String ACTION_AUTO_RESPONSE_STATE = "huawei.action.floattasks.ACCESSIBILITY_STATE_CHANGED";

    private static final String EXTRA_FLOAT_VIEW_STATE = "floatViewState";

    private static final String ACTION_FLOAT_TASKS_STATUS_BAR_STATE_CHANGED =
            "huawei.action.floattasks.STATUS_BAR_STATE_CHANGED";

    private static final String ACTION_KEYGUARD_LOCKED = "com.android.keyguard.keyguardlocked";

    private static final String ACTION_HWPOWER_STATUS_CHANGED =
            "huawei.intent.action.HWSYSTEMMANAGER_CHANGE_POWERMODE";
    private static final String ACTION_HWPOWER_SHUT_LIMITSPM_NOTSHOWPANEL =
            "huawei.intent.action.HWSYSTEMMANAGER_SHUTDOWN_LIMIT_POWERMODE";

    private static final String FLOAT_TASK_READ_PERMISSION = "com.huawei.android.FloatTasks.readPermission";
    private static final String PERMISSION_HW_SIGNATURE_OR_SYSTEM = "huawei.android.permission.HW_SIGNATURE_OR_SYSTEM";

    private static final int POWERMODE_SUPERPOWER = 3;

    private static final int SHOW_STATE_POSITIVE = 1;

    private static final int RIDE_MODE_INITIAL = 0;
    private static final int RIDE_MODE_ENTER = 1;
    private static final int RIDE_MODE_EXIT = 0;

    private static final int FLAG_ACCESSIBILITY_MASK = 4;
    private static final int FLAG_RIDE_MODE_MASK = 16;

    /**
     * Must equal the constant in FloatViewHandler, or the message falls through its switch and is
     * dropped.
     */
    private static final int MSG_UPDATE_KEYGUARD_LOCKED = 1000;

    private Context context;
    private boolean registered;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this receiver.
     */
    private Handler handler = new FloatViewHandler();

    /**
     * Constructor.
     *
     * @param ctx The {@code Context} of FloatViewReceiver
     */
    public FloatViewReceiver(Context ctx) {
        context = ctx;
        registered = false;
    }

    /**
     * The context parameter shadows the field; registration and unregistration use the
     * constructor's context.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        FloatTaskLog.info(TAG, "onReceive action:" + action);

        switch (action) {
            case ACTION_FLOAT_TASKS_STATUS_BAR_STATE_CHANGED:
                FloatViewManager.getInstance().setFullScreen(
                        ActivityUtils.getSafeBooleanExtra(intent, EXTRA_IMMERSIVE_FULLSCREEN, false),
                        ActivityUtils.getSafeBooleanExtra(intent, EXTRA_IMMERSIVE_NOTSHOWTOAST, false));
                break;
            case ACTION_FLOAT_TASKS_IME_STATE_CHANGED:
                FloatViewManager.getInstance().onInputMethodChange(
                        ActivityUtils.getSafeBooleanExtra(intent, STATUS_BAR_EXTRA_IME_SHOWN, false));
                break;
            case Intent.ACTION_SCREEN_ON:
            case ACTION_KEYGUARD_LOCKED:
                // Dropping any pending update first collapses a burst of screen-on and keyguard
                // broadcasts into one update.
                handler.removeMessages(MSG_UPDATE_KEYGUARD_LOCKED);
                handler.sendEmptyMessage(MSG_UPDATE_KEYGUARD_LOCKED);
                break;
            case Intent.ACTION_USER_PRESENT:
                GestureManager.getInstance().onScreenUnlocked();
                break;
            case ACTION_HWPOWER_STATUS_CHANGED:
                // A missing power_mode extra reads as 0, which is not 3, so it turns super power
                // mode off.
                int powerStatus = ActivityUtils.getSafeIntExtra(intent, "power_mode", 0);
                if (powerStatus == POWERMODE_SUPERPOWER) {
                    FloatViewManager.getInstance().setSuperPowerMode(true);
                    // Only in super power mode is the guide, when shown, refreshed.
                    if (FloatViewManager.getInstance().isGuideVisible()) {
                        FloatViewManager.getInstance().getGuideView().refresh();
                    }
                } else {
                    FloatViewManager.getInstance().setSuperPowerMode(false);
                }
                break;
            case ACTION_HWPOWER_SHUT_LIMITSPM_NOTSHOWPANEL:
                FloatViewManager.getInstance().setSuperPowerMode(false);
                break;
            case ACTION_GLOBAL_ACTION_SHOWN:
                FloatViewManager.getInstance().setNavBarVisibleFromUser(
                            ActivityUtils.getSafeBooleanExtra(intent, EXTRA_MIN_NAVIGATIONBAR, false));
                break;
            case ACTION_AUTO_RESPONSE_STATE:
                // A missing extra defaults to SHOW_STATE_POSITIVE, so the view is shown; any other
                // value hides it.
                int state = ActivityUtils.getSafeIntExtra(intent, EXTRA_FLOAT_VIEW_STATE,
                        SHOW_STATE_POSITIVE);
                FloatViewManager.getInstance().setViewVisibleFlag(
                        state == SHOW_STATE_POSITIVE, FLAG_ACCESSIBILITY_MASK);
                break;
            case ACTION_RIDE_MODE_STATE_CHANGED:
                if (!IS_RIDE_MODE_SUPPORT) {
                    break;
                }
                // RIDE_MODE_INITIAL and RIDE_MODE_EXIT are both 0, so a missing extra is handled
                // as an exit and shows the view.
                int mode = ActivityUtils.getSafeIntExtra(intent, RIDE_MODE_STATUS, RIDE_MODE_INITIAL);

                FloatViewManager floatViewManager = FloatViewManager.getInstance();
                if (mode == RIDE_MODE_ENTER) {
                    // Accessibility (4) and ride mode (16) pass distinct bit masks, so each source
                    // sets only its own flag.
                    floatViewManager.setViewVisibleFlag(false, FLAG_RIDE_MODE_MASK);
                } else if (mode == RIDE_MODE_EXIT) {
                    floatViewManager.setViewVisibleFlag(true, FLAG_RIDE_MODE_MASK);
                } else {
                    FloatTaskLog.info(TAG, "state other");
                }
                break;
            default:
                FloatTaskLog.warn(TAG, "onReceive: unknown action.");
        }
    }

    /**
     * Register receivers.
     */
    public void registerReceivers() {
        FloatTaskLog.info(TAG, "register FloatViewReceiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FLOAT_TASKS_STATUS_BAR_STATE_CHANGED);
        filter.addAction(ACTION_AUTO_RESPONSE_STATE);
        filter.addAction(ACTION_FLOAT_TASKS_IME_STATE_CHANGED);
        filter.addAction(ACTION_KEYGUARD_LOCKED);
        ContextEx.registerReceiverAsUser(context, this,
                UserHandleEx.ALL, filter, FLOAT_TASK_READ_PERMISSION, null);

        filter = new IntentFilter();
        filter.addAction(ACTION_GLOBAL_ACTION_SHOWN);
        ContextEx.registerReceiverAsUser(context, this, UserHandleEx.ALL, filter,
                PERMISSION_HW_SIGNATURE_OR_SYSTEM, null);

        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(ACTION_HWPOWER_STATUS_CHANGED);
        filter.addAction(ACTION_HWPOWER_SHUT_LIMITSPM_NOTSHOWPANEL);
        ContextEx.registerReceiverAsUser(context, this, UserHandleEx.ALL, filter, null, null);

        if (IS_RIDE_MODE_SUPPORT) {
            filter = new IntentFilter();
            filter.addAction(ACTION_RIDE_MODE_STATE_CHANGED);
            ContextEx.registerReceiverAsUser(context, this, UserHandleEx.ALL, filter,
                    "com.huawei.ridemode.ACCESS", null);
        }
        registered = true;
    }

    /**
     * Unregister receivers.
     */
    public void unregisterReceivers() {
        FloatTaskLog.info(TAG, "unRegister FloatViewReceiver");
        // One unregisterReceiver call removes every filter registered for this instance. The flag
        // makes a repeat call, or one made before registering, a no-op.
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }
}
