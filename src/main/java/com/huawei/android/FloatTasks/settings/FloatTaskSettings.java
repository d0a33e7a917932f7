package com.huawei.android.FloatTasks.settings;

import android.app.ActionBar;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.huawei.android.FloatTasks.FloatTaskApp;
import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.FloatTasks.FloatTaskUtils;
import com.huawei.android.FloatTasks.R;
import com.huawei.android.FloatTasks.TalkBackController;
import com.huawei.android.FloatTasks.TalkBackListener;
import com.huawei.android.FloatTasks.eink.ActivityUtils;
import com.huawei.android.FloatTasks.eink.DisplayUtils;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.provider.SettingsEx;
import com.huawei.android.view.WindowManagerEx;

import huawei.android.widget.HwToolbar;

/**
 * Settings Activity for FloatTask Switcher.
 */
public class FloatTaskSettings extends FragmentActivity implements TalkBackListener {
    public static final int DEFAULT_VALUE = 0;
    private static final String TAG = "FloatTaskSettings";
    private static final String KEY_FLOATTASKS_STATE = "float_task_state";
    private static final int SWITCH_ON = 1;

    private NavigationPagerController controller = null;

    private View touchCover = null;
    private int topInset = 0;
    private RelativeLayout.LayoutParams toolbarLayoutParams = null;
    private HwToolbar toolbar = null;
    View contentContainer;

    FloatTaskSettingsAdapter settingsAdapter = new FloatTaskSettingsAdapter();

    /**
     * Initialized during construction, before onCreate. Titles and toasts take their strings from
     * this localized context.
     */
    Context appContext = FloatTaskApp.getLocalizedContext();

    private View.OnApplyWindowInsetsListener insetsListener = new CutoutInsetsListener(this);
    private ContentObserver contentObserver = new SettingsObserver(this, new Handler());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final WindowManager.LayoutParams attrs = getWindow().getAttributes();

        // Short-edges mode lets content draw into the cutout. Attributes are written back only
        // after both edits.
        attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        WindowManagerEx.LayoutParamsEx attrsEx = new WindowManagerEx.LayoutParamsEx(attrs);
        attrsEx.setDisplaySideMode(1);
        getWindow().setAttributes(attrs);

        if (DisplayUtils.isLandscape()) {
            SystemPropertiesEx.getBoolean("ro.config.hw_tint", false);
            int visibility = getWindow().getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(visibility);
        }
        // Only landscape phones get the separate layout; tablets always use layout_settings.
        setContentView(DisplayUtils.isLandscape() && !FloatTaskUtils.isTablet()
                ? R.layout.layout_settings_land_phone
                : R.layout.layout_settings);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setStatusBarColor(getColor(R.color.colorSubBackground));
        getWindow().setNavigationBarColor(getColor(R.color.colorSubBackground));

        toolbar = findViewById(R.id.hwtoolbar);
        setActionBar(toolbar);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(appContext.getString(R.string.float_dock_name));
        }

        // A landscape tablet outside multi-window keeps the status bar and moves the toolbar down
        // by its height. Every other landscape case goes fullscreen with no top margin.
        if (DisplayUtils.isLandscape()) {
            topInset = FloatTaskUtils.getStatusBarHeight();
            toolbarLayoutParams = new RelativeLayout.LayoutParams(toolbar.getLayoutParams());
            if (FloatTaskUtils.isTablet() && !isInMultiWindowMode()) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                toolbarLayoutParams.setMargins(0, topInset, 0, 0);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                toolbarLayoutParams.setMargins(0, 0, 0, 0);
            }
            toolbar.setLayoutParams(toolbarLayoutParams);
        }

        controller = new NavigationPagerController(appContext);
        controller.attachView(findViewById(R.id.root));

        touchCover = findViewById(R.id.touch_cover);
        touchCover.setOnClickListener(new MdmToastClickListener(this));

        contentContainer = findViewById(R.id.contentContainer);

        // Safe insets apply only to a portrait phone in a single window; the insets listener
        // checks this again on each dispatch.
        boolean needCutoutInset = !DisplayUtils.isLandscape() && !isInMultiWindowMode() && !FloatTaskUtils.isTablet();
        if (needCutoutInset) {
            DisplayUtils.applySafeInsets(contentContainer);
        }
        contentContainer.setOnApplyWindowInsetsListener(insetsListener);

        ListView preferencesList = findViewById(R.id.preferences_list);
        preferencesList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        preferencesList.setAdapter(settingsAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The observer lives from onStart to onStop, so changes made while stopped are picked up
        // by the refresh in onResume.
        getContentResolver().registerContentObserver(Settings
            .Secure.getUriFor(KEY_FLOATTASKS_STATE), false, contentObserver);
        TalkBackController.getInstance().addListener(this);
    }

    @Override
    protected void onStop() {
        getContentResolver().unregisterContentObserver(contentObserver);
        TalkBackController.getInstance().removeListener(this);
        super.onStop();
    }

    /**
     * Reads the current user's value. A missing value gives DEFAULT_VALUE 0, and only exactly 1
     * counts as enabled.
     */
    public static boolean isFloatStateEnabled(ContentResolver contentResolver) {
        int state = SettingsEx.Secure.getIntForUser(contentResolver,
            KEY_FLOATTASKS_STATE, DEFAULT_VALUE, FloatTaskUtils.getCurrentUser());
        FloatTaskLog.info(TAG, "getFloatState state = " + state);
        return state == SWITCH_ON;
    }

    @Override
    public void onTalkBackStateChanged(boolean isOpen) {
        settingsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release the covers once and clear the field, so the other lifecycle callbacks skip the
        // controller.
        if (controller != null) {
            controller.releaseCovers();
            controller = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            FloatTaskLog.error(TAG, "onOptionsItemSelected,item == null");
            return false;
        }
        // The toolbar's up arrow finishes this activity instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            ActivityUtils.finishActivity(FloatTaskSettings.this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        FloatTaskLog.info(TAG, "onPause");
        if (controller != null) {
            controller.pauseCovers();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        FloatTaskLog.info(TAG, "onResume");
        if (controller != null) {
            controller.resumeCovers();
        }
        // Refreshes the list because settings or TalkBack state may have changed while the
        // activity was stopped.
        settingsAdapter.notifyDataSetChanged();

        // The cover takes every click while float tasks are disabled and shows the MDM toast. It
        // is checked again on each resume.
        touchCover.setVisibility(FloatTaskUtils.isFloatTaskDisabled() ? View.VISIBLE : View.GONE);
    }
}
