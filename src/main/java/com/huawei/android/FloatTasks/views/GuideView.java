/*
 * Shows the floating-dock guide as a system dialog. The dialog highlights one gesture row per step
 * and holds a switch for hiding the navigation bar. The constructor reads the current user's
 * navigation settings into package-visible fields, which VirtualKeyObserver, HideSwitchListener
 * and the click listeners read and write directly. show() must run first: it inflates the views,
 * builds and shows the dialog, and registers one observer on five settings. Before show(),
 * showStep, refresh, setSwitchChecked and updateHideNavBar find no views and change nothing on
 * screen. dismiss() unregisters the observer, resets FloatViewManager and closes the dialog.
 */
package com.huawei.android.FloatTasks.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.prefs.GuidePrefs;

import com.huawei.android.FloatTasks.FloatTaskApp;
import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.FloatTasks.FloatTaskReporter;
import com.huawei.android.FloatTasks.FloatTaskUtils;
import com.huawei.android.FloatTasks.R;
import com.huawei.android.FloatTasks.eink.EinkUtils;
import com.huawei.android.FloatTasks.widget.LinkTouchMovementMethod;
import com.huawei.android.FloatTasks.widget.RoundBackgroundSpan;
import com.huawei.android.content.ContentResolverEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.provider.SettingsEx;

import huawei.android.widget.ImageView;

public class GuideView {
    /**
     * A single observer serves every registered settings URI and tells them apart by URI, so
     * dismiss() unregisters them all in one call.
     */
    private final ContentObserver navObserver = new VirtualKeyObserver(this, new Handler());
    /**
     * Stays null until show(), and dismiss() checks for that.
     */
    AlertDialog dialog;
    Context context;
    private ImageView guide1Img = null;
    private ImageView guide2Img = null;
    private View rootView;
    private LinearLayout clickLayout;
    private LinearLayout longPressLayout;
    private LinearLayout slideLayout;
    private LinearLayout dragLayout;
    private Switch hideNavbarSwitch;
    private GuideLinkSpan guideLinkSpan = new GuideLinkSpan(this);
    private RelativeLayout hideNavbarLayout = null;
    private TextView guideTitle = null;
    private TextView guideContent = null;
    private LinearLayout guideBottomLayout = null;
    private TextView guide1Title = null;
    private TextView guide2Title = null;
    private TextView guide1Content = null;
    private TextView guide2Content = null;
    /**
     * The value -1 matches no step, so the first showStep call always repaints the rows.
     */
    private int guideStep = -1;
    /**
     * Cached settings state, rewritten by VirtualKeyObserver and HideSwitchListener while the
     * dialog is open. Any stored value other than 0 counts as on.
     */
    boolean aiNavBarEnabled = false;
    boolean autoHideNavBar = false;
    boolean hideVirtualKey = false;
    boolean navBarEnable;
    boolean navBarVisible;
    boolean gestureNavigation = false;
    GuidePrefs guideHelper;
    
    
    /**
     * Keeps the nav bar state the caller passes in and reads the navigation settings once for the
     * current user. A missing key is read as 0, which means off.
     */
    public GuideView(boolean isNavBarEnable, boolean isNavBarVisible, GuidePrefs guideHelper) {
        this.context = FloatTaskApp.getLocalizedContext();
        this.navBarEnable = isNavBarEnable;
        this.navBarVisible = isNavBarVisible;
        this.guideHelper = guideHelper;

        aiNavBarEnabled = SettingsEx.System.getIntForUser(this.context.getContentResolver(), "ai_navigationbar", 0,
                FloatTaskUtils.getCurrentUser()) != 0;
        autoHideNavBar = SettingsEx.System.getIntForUser(this.context.getContentResolver(), "auto_hide_navigationbar", 0,
                FloatTaskUtils.getCurrentUser()) != 0;
        hideVirtualKey = SettingsEx.getIntForUser(this.context.getContentResolver(), "hide_virtual_key", 0,
                FloatTaskUtils.getCurrentUser()) != 0;
        gestureNavigation = isGestureNavigation();
    }

    /**
     * Only the exact value 1 counts as gesture navigation. A missing key throws, and that is
     * logged and treated as false.
     */
    final boolean isGestureNavigation() {
        try {
            if (Settings.Secure.getInt(this.context.getContentResolver(), "secure_gesture_navigation") == 1) {
                return true;
            }
            return false;
        } catch (Settings.SettingNotFoundException e) {
            FloatTaskLog.error("GuideView", "setting not found gesture");
            return false;
        }
    }

    /**
     * A checked row gets the popup background drawable and an unchecked row loses its background.
     * Null rows, which happen before show(), are ignored.
     */
    private void setLayoutBackground(LinearLayout linearLayout, boolean isChecked) {
        if (linearLayout == null) {
            return;
        }
        if (isChecked) {
            linearLayout.setBackgroundResource(R.drawable.ic_floating_dock_popup_bg);
        } else {
            linearLayout.setBackground(null);
        }
    }

    public void show() {
        // getIdentifier returns 0 when the theme does not exist, so the theme is applied only when
        // it is found.
        int styleId = this.context.getResources().getIdentifier("androidhwext:style/Theme.Emui", null, null);
        if (styleId != 0) {
            this.context.setTheme(styleId);
        }
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.float_view_guide, null);
        this.clickLayout = this.rootView.findViewById(R.id.click_layout);
        this.longPressLayout = this.rootView.findViewById(R.id.long_press_layout);
        this.slideLayout = this.rootView.findViewById(R.id.slide_layout);
        this.dragLayout = this.rootView.findViewById(R.id.drag_layout);
        this.hideNavbarSwitch = this.rootView.findViewById(R.id.hide_navbar);
        this.hideNavbarLayout = this.rootView.findViewById(R.id.guide_hide_navbar_layout);
        this.guideTitle = this.rootView.findViewById(R.id.guide_title);
        this.guideContent = this.rootView.findViewById(R.id.guide_content);
        this.guideBottomLayout = this.rootView.findViewById(R.id.guide_bottom_layout);
        this.guide1Title = this.rootView.findViewById(R.id.guide1_view_title);
        this.guide2Title = this.rootView.findViewById(R.id.guide2_view_title);
        this.guide1Content = this.rootView.findViewById(R.id.guide1_view_content);
        this.guide2Content = this.rootView.findViewById(R.id.guide2_view_content);
        this.guide1Img = this.rootView.findViewById(R.id.guide1_view_img);
        this.guide2Img = this.rootView.findViewById(R.id.guide2_view_img);
        // On e-ink devices the bottom layout is hidden, and both guide rows are rewritten for
        // touch and double touch. Their images load from files in the config path, and if a file
        // cannot be decoded createFromPath gives null, leaving the image empty.
        if (EinkUtils.isEinkSupported()) {
            this.guideBottomLayout.setVisibility(View.GONE);
            this.guide1Title.setText(R.string.eink_guide_view_gesture_touch);
            this.guide2Title.setText(R.string.eink_guide_view_gesture_double_touch);
            this.guide1Content.setText(R.string.eink_guide_view_gesture_touch_to_expand_menu);
            this.guide2Content.setText(R.string.eink_guide_view_gesture_refresh);
            this.guide1Img.setImageDrawable(Drawable.createFromPath(EinkUtils.getConfigPath("quick_guide_touch.png")));
            this.guide2Img.setImageDrawable(Drawable.createFromPath(EinkUtils.getConfigPath("quick_guide_double_touch.png")));
        }
        com.huawei.uikit.hwscrollbarview.widget.ScrollbarAttacher.attach(this.rootView.findViewById(R.id.scroll_layout),
                this.rootView.findViewById(R.id.scrollbarView));
        // Applies the constructor's nav bar state now that the views exist.
        updateHideNavBar(this.navBarEnable, this.navBarVisible);
        // The listener is attached after that first setSwitchChecked, so setting the starting
        // state writes no setting and sends no broadcast.
        this.hideNavbarSwitch.setOnCheckedChangeListener(new HideSwitchListener(this));
        TextView guideMoreView = this.rootView.findViewById(R.id.guide_more);
        // A system property picks the string that names the settings app, and popup_txt014 is used
        // when the property is unset.
        String mcAppName = this.context.getString(SystemPropertiesEx.getBoolean("hw_mc.settings.new_navi_show", true) ? R.string.popup_txt014 : R.string.popup_txt012);
        String more = this.context.getString(R.string.popup_txt004, mcAppName);
        SpannableStringBuilder moreSpan = new SpannableStringBuilder(more);
        // In super power mode the name stays plain text. Otherwise the link covers the first place
        // the name appears in the formatted string; for example, an 8-character name found at
        // index 20 spans 20 to 28.
        if (!FloatViewManager.getInstance().isSuperPowerModeOn()) {
            int startIndexLink = more.indexOf(mcAppName);
            int endIndexLink = startIndexLink + mcAppName.length();
            moreSpan.setSpan(this.guideLinkSpan, startIndexLink, endIndexLink, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TypedValue typedValue = new TypedValue();
            // The resource id resolved from this theme attribute gives the dimension passed to
            // RoundBackgroundSpan.
            this.context.getTheme().resolveAttribute(33620213, typedValue, true);
            moreSpan.setSpan(new RoundBackgroundSpan(this.context.getResources().getDimensionPixelSize(typedValue.resourceId),
                            this.context.getColor(R.color.guide_path_bg_color), startIndexLink, endIndexLink), startIndexLink,
                    endIndexLink, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            moreSpan.setSpan(new TypefaceSpan("HwChinese-medium"), startIndexLink, endIndexLink,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This movement method routes touches on the text to the ClickableSpan. Without it,
            // the link would not respond.
            guideMoreView.setMovementMethod(new LinkTouchMovementMethod());
        }
        guideMoreView.setText(moreSpan);
        // The dialog cannot be cancelled, so the back key does not close it. The OK button and the
        // link both close it through dismiss().
        this.dialog = new AlertDialog.Builder(this.context).setView(this.rootView)
                .setTitle(this.context.getString(R.string.popup_title))
                .setPositiveButton(R.string.btn_ok, new PositiveClickListener(this)).setCancelable(false).create();
        // The window gets a system dialog type, does not take key focus and dims the screen behind
        // it. getWindow() is checked for null before these calls.
        if (this.dialog.getWindow() != null) {
            this.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
            this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        this.dialog.show();
        // AlertDialog creates its buttons only during show(), so the touch listener is attached
        // after that call.
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnTouchListener(new PositiveButtonTouchListener(this));
        FloatTaskLog.info("GuideView", "registerContentObserver");
        this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor("hide_virtual_key"), false, this.navObserver);
        // navigationbar_is_min is a Global setting registered through ContentResolverEx with user
        // argument -1. The other four settings go through the plain resolver.
        ContentResolverEx.registerContentObserver(this.context.getContentResolver(), Settings.Global.getUriFor("navigationbar_is_min"), false, this.navObserver, -1);
        this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor("ai_navigationbar"), false, this.navObserver);
        this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor("auto_hide_navigationbar"), false, this.navObserver);
        this.context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("secure_gesture_navigation"), false, this.navObserver);
    }

    /**
     * Unregisters the observer first, so no later settings change touches the closed views. Event
     * 136 (switch on) or 137 (switch off) is reported only when the nav bar option applied. If
     * show() never ran, the null checks skip the report and the dialog close.
     */
    public void dismiss() {
        this.context.getContentResolver().unregisterContentObserver(this.navObserver);
        FloatViewManager.getInstance().resetState();
        if (this.navBarEnable && this.hideNavbarSwitch != null) {
            FloatTaskReporter.reportEvent(this.context, this.hideNavbarSwitch.isChecked() ? 136 : 137);
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * Super power mode came on while the dialog is up: the app name becomes plain text, as show()
     * leaves it in that mode.
     */
    public void refresh() {
        // Resetting the text from toString() drops every span, including the link, its round
        // background and its typeface.
        if (this.rootView != null && FloatViewManager.getInstance().isSuperPowerModeOn()) {
            TextView guideMoreView = this.rootView.findViewById(R.id.guide_more);
            guideMoreView.setMovementMethod(null);
            guideMoreView.setText(guideMoreView.getText().toString());
        }
    }

    /**
     * Asking for the current step again does nothing. For a new step, all four rows are cleared
     * and at most one is highlighted: 1 is click, 2 is long press, 5 and 6 are slide and 7 is
     * drag. Any other step leaves every row plain; for example, going from 5 to 6 clears the slide
     * row and highlights it again.
     */
    public void showStep(int step) {
        if (step != this.guideStep) {
            this.guideStep = step;
            setLayoutBackground(this.clickLayout, false);
            setLayoutBackground(this.longPressLayout, false);
            setLayoutBackground(this.slideLayout, false);
            setLayoutBackground(this.dragLayout, false);
            switch (step) {
                case 1:
                    setLayoutBackground(this.clickLayout, true);
                    return;
                case 2:
                    setLayoutBackground(this.longPressLayout, true);
                    return;
                case 5:
                case 6:
                    setLayoutBackground(this.slideLayout, true);
                    return;
                case 7:
                    setLayoutBackground(this.dragLayout, true);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Calls setChecked only when the state differs, which fires HideSwitchListener and so can
     * write settings. Before show() the switch is null and nothing happens.
     */
    public void setSwitchChecked(boolean isChecked) {
        if (this.hideNavbarSwitch != null && isChecked != this.hideNavbarSwitch.isChecked()) {
            FloatTaskLog.info("GuideView", "setGuideSwitchChecked");
            this.hideNavbarSwitch.setChecked(isChecked);
        }
    }

    /**
     * The new state is always stored, but the views change only after show(). The switch row is
     * hidden when the nav bar is disabled or gesture navigation is on.
     */
    public void updateHideNavBar(boolean isNavBarEnable, boolean isNavBarVisible) {
        this.navBarEnable = isNavBarEnable;
        this.navBarVisible = isNavBarVisible;
        FloatTaskLog.info("GuideView",
                new StringBuilder().append("updateHideNavBar mIsNavBarEnable = ").append(this.navBarEnable).append(" mIsNavBarVisible = ")
                        .append(this.navBarVisible).toString());
        if (this.rootView != null) {
            this.hideNavbarLayout.setVisibility((!this.navBarEnable || this.gestureNavigation) ? View.GONE : View.VISIBLE);
            if (this.navBarEnable) {
                // The switch is on when the AI nav bar and auto-hide are both on. Without the AI
                // nav bar, it is on when hide_virtual_key is set and the bar is currently hidden.
                // For example, AI off, hideVirtualKey on and a hidden bar give a checked switch.
                setSwitchChecked(
                        (this.aiNavBarEnabled && this.autoHideNavBar) || (!this.aiNavBarEnabled && this.hideVirtualKey && !this.navBarVisible));
                // The title and the explanation text both depend on whether the AI nav bar is on.
                this.guideTitle.setText(this.aiNavBarEnabled ? R.string.popup_txt008 : R.string.popup_txt007);
                this.guideContent.setText(this.aiNavBarEnabled ? R.string.popup_txt010 : R.string.popup_txt009);
            }
        }
    }
}
