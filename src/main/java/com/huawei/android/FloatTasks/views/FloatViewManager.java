/*
 * Keeps one floating control view and its touch container in system windows, placed at a center
 * point held in positions. It clamps that point inside margins built from the view's size, status
 * bar, safe insets, navigation bar and input method, and moves both windows when these change.
 * Placement is saved as fractions of an enabled area, so addViewToWindow must run first to set
 * screen size, margins and views. Visibility is a bit mask that is compared against a hold mask.
 * The content observers, the app-op watch and the rotate observer are registered in
 * addViewToWindow and released in removeViewFromWindow.
 */
package com.huawei.android.FloatTasks.views;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.IHwRotateObserver;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ReflectionHelper;

import app.prefs.GuidePrefs;

import com.huawei.android.FloatTasks.FloatTaskApp;
import com.huawei.android.FloatTasks.FloatTaskLayoutParams;
import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.FloatTasks.FloatTaskReporter;
import com.huawei.android.FloatTasks.FloatTaskUtils;
import com.huawei.android.FloatTasks.R;
import com.huawei.android.FloatTasks.TalkBackController;
import com.huawei.android.FloatTasks.TalkBackListener;
import com.huawei.android.FloatTasks.eink.DisplayUtils;
import com.huawei.android.FloatTasks.eink.EinkUtils;
import com.huawei.android.FloatTasks.eink.FoldScreenUtils;
import com.huawei.android.FloatTasks.gesture.GestureManager;
import com.huawei.android.FloatTasks.settings.FloatTaskSettings;
import com.huawei.android.app.StatusBarManagerEx;
import com.huawei.android.app.WindowManagerEx;
import com.huawei.android.content.ContentResolverEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.provider.SettingsEx;
import com.huawei.android.view.inputmethod.InputMethodManagerEx;

import java.lang.reflect.Method;

public class FloatViewManager implements FloatViewCallback, TalkBackListener {
    private static final String TAG = "FloatViewManager";

    /**
     * Number of 50 ms retries refreshPositionState allows while the measured input method height
     * is still at most twice the nav bar height. After that it falls back to the soft keyboard
     * dimension.
     */
    private static final int RETRY_MAX = 3;

    /**
     * Read once when the class loads. When true, initNavBarState replaces the resource and
     * property result with the trikey check, and navBarVisible becomes false whenever the
     * enable_navbar setting is off.
     */
    public static final boolean FRONT_FP_NAVI_ENABLED = SystemPropertiesEx.getBoolean("ro.config.hw_front_fp_navi",
            false);

    /**
     * Defaults to -1 when the property is absent. getNavBarMode reads it: 0 defers to another
     * property, 1 gives mode 0, and any other value gives mode 1.
     */
    private static final int FRONT_FP_TRIKEY_MODE = SystemPropertiesEx.getInt("ro.config.hw_front_fp_trikey", -1);

    /**
     * Created lazily by getInstance and never cleared.
     */
    private static FloatViewManager sInstance = null;

    /**
     * Set in addViewToWindow to three quarters of the dock size plus 2; for example, a dock size
     * of 40 gives 32. It is used as the clearance between the center and the keyboard top.
     */
    private int dockOffset;
    /**
     * Half the view's default height, used only for the landscape keyboard clamp in checkPosition.
     */
    private int halfHeight;
    View cutoutTestView;
    private GuidePrefs guidePrefs;
    private ContainerView containerView;
    FloatView floatView;
    private int rightInset;
    private int navBarHeight;
    private int softKeyboardHeight;
    private int softKeyboardHeightLand;
    private GuideView guideView;
    boolean statusBarVisible;
    boolean enabled;
    /**
     * Starts at -1, so every bit set in visibleFlags hides the views until setHoldFlag narrows the
     * mask.
     */
    private int holdFlag;
    private WindowManager windowManager;
    private boolean guidePending;
    private boolean guideVisible;
    private Point screenSize;
    /**
     * Center of the float view in screen pixels. checkPosition keeps it at least the half-size
     * margins away from each edge.
     */
    int[] positions;
    private int screenOrientation;
    private int displayMode;
    int rotation;
    int inputMethodHeight;
    private boolean imeShown;
    boolean navBarVisible;
    boolean navBarVisibleSetting;
    private int navBarStatus;
    /**
     * Position from before the keyboard pushed the view. onInputMethodChange restores it when the
     * keyboard hides; drags and refreshPositionState also update it.
     */
    private int[] lastPositions;
    private boolean rogSwitching;
    /**
     * Opacity seen on the last setViewVisible call, starting at 255. A change forces the float
     * window to be re-added.
     */
    private int lastAlpha;
    boolean hasExtraInset;
    int extraInset;
    private int statusBarHeight;
    private int bottomWindowHeight;
    boolean navBarShown;
    /**
     * Counts the delayed layoutRetryTask posts for one keyboard appearance. It is reset when the
     * keyboard state flips or when a usable height arrives.
     */
    private int retryCount;
    /**
     * Keyboard height that refreshPositionState settled on. onConfigurationChanged puts it back
     * into inputMethodHeight while the keyboard stays shown.
     */
    private int fallbackInputHeight;
    private Handler handler;
    private Runnable layoutRetryTask;
    private boolean superPowerMode;
    String[] needHideActivities;
    /**
     * Width of the range the center may take. Together with offsetX it turns positions into
     * fractions and back; a negative value makes convertPosition return 0.
     */
    private float enableSizeX;
    private float enableSizeY;
    /**
     * Copies of the enabled size and offsets taken just before a configuration change, so
     * convertPosition can map old coordinates onto the new area.
     */
    private float oldEnableSizeX;
    private float oldEnableSizeY;
    private float offsetX;
    private float offsetY;
    private float oldOffsetX;
    private float oldOffsetY;
    boolean rotationChanged;
    /**
     * Set when a navigation bar or gesture bar change pushed the view inward. edgeOffsetX and
     * edgeOffsetY hold the push so it can be undone in the same orientation.
     */
    private boolean edgeCollidedSafeTrack;
    private int orientationSafeTrack;
    private int edgeOffsetX;
    private int edgeOffsetY;
    /**
     * True from Android R on. Status bar changes then come through setStatusBarVisiblePost, and
     * setSystemUiListener does nothing.
     */
    boolean statusBarFromBinder;
    private View.OnSystemUiVisibilityChangeListener uiVisibilityListener;
    private final ContentObserver navBarObserver;
    private final ContentObserver navBarMinObserver;
    private AppOpsManager.OnOpChangedListener opChangedListener;
    private Runnable overlayPermissionChecker;
    private IHwRotateObserver rotateObserver;
    private View.OnApplyWindowInsetsListener insetsListener;
    Context context;
    /**
     * Last seen persist.sys.rog.width. A different value in onConfigurationChanged triggers a full
     * remove and re-add.
     */
    private int rogWidth;
    AppOpsManager appOpsManager;
    /**
     * Visibility bits: 1 while the keyguard is locked at construction or reset, 2 in immersive
     * full screen, 4 while TalkBack is on. The views show only when no set bit is also in
     * holdFlag.
     */
    private int visibleFlags;

    /**
     * When the view becomes visible with a changed opacity, the float view is removed and added
     * again with fresh layout parameters, not only made visible. E-ink views are told only when
     * the visibility actually changes.
     */
    private void setViewVisible(boolean isVisible) {
        if (this.floatView != null && this.containerView != null) {
            int newAlpha = this.floatView.getOpacity();
            FloatTaskLog.info(TAG,
                    "setViewVisible | isVisible: " + isVisible + " oldAlp = " + this.lastAlpha + " newAlpha = "
                            + newAlpha);
            if (isVisible && this.lastAlpha != newAlpha) {
                try {
                    getWindowManager().removeViewImmediate(this.floatView);
                } catch (IllegalArgumentException e) {
                    FloatTaskLog.error(TAG, "IllegalArgumentException windowManager remove view Immediate");
                }
                addViewSafely(this.floatView, this.floatView.createLayoutParams(this.positions));
            }
            // Stored even when hiding, so the next show compares against the opacity at the time
            // of hiding.
            this.lastAlpha = newAlpha;
            int oldVisible = this.containerView.getVisibility();
            int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
            this.floatView.setVisibility(visibility);
            this.containerView.setVisibility(visibility);
            // Reads the old visibility before the change so the e-ink view is told only on a real
            // switch.
            if (EinkUtils.isEinkSupported() && visibility != oldVisible) {
                AbstractView view = this.containerView.getTouchView();
                if (view instanceof EinkAbstractView) {
                    ((EinkAbstractView) view).handleVisibilityChange(visibility);
                }
            }
        }
    }

    /**
     * Clamps a requested center and returns true only when the result differs from positions,
     * which it then overwrites. Callers use that result to skip window updates. isDrag relaxes the
     * keyboard rules, so a dragged view is held only by the nav bar or gesture bar, not by the
     * keyboard.
     */
    private boolean checkPosition(int positionX, int positionY, boolean isDrag) {
        if (this.floatView == null) {
            return false;
        }
        int topMargin = (int) getTopMargin();
        int bottomMargin = (int) getBottomMargin();
        int leftMargin = (int) getLeftMargin();
        int rightMargin = (int) getRightMargin();
        FloatTaskLog.info(TAG,
                "checkPosition paddingTop = " + topMargin + " paddingBottom = " + bottomMargin + " paddingLeft = "
                        + leftMargin + " paddingRight = " + rightMargin + " positionX = " + positionX + "positionY = "
                        + positionY);
        if (this.screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // A dormant e-ink view uses offsets without the half width, so its center may reach
            // closer to the side edges.
            if (isEinkDormant()) {
                int leftOffset = (int) getLeftOffset();
                int rightOffset = (int) getRightOffset();
                if (positionX - leftOffset < 0) {
                    positionX = leftOffset;
                } else if (positionX + rightOffset > this.screenSize.x) {
                    positionX = this.screenSize.x - rightOffset;
                } else {
                    FloatTaskLog.info(TAG, "initEinkDormantLandPositionX, orientation landscape other");
                }
            } else if (positionX - leftMargin < 0) {
                positionX = leftMargin;
            } else if (this.navBarVisible) {
                if (positionX + rightMargin > this.screenSize.x - this.rightInset) {
                    positionX = (this.screenSize.x - this.rightInset) - rightMargin;
                }
            } else if (positionX + rightMargin > this.screenSize.x) {
                positionX = this.screenSize.x - rightMargin;
            } else {
                FloatTaskLog.info(TAG, "ORIENTATION_LANDSCAPE other");
            }
            if (positionY - topMargin < 0) {
                positionY = topMargin;
            } else if (this.imeShown && !isDrag) {
                int softKeyY = this.screenSize.y - this.softKeyboardHeightLand;
                if (positionY + this.halfHeight > softKeyY) {
                    positionY = softKeyY - this.halfHeight;
                } else {
                    FloatTaskLog.info(TAG, "ORIENTATION_LANDSCAPE other");
                }
            } else if (this.navBarVisible) {
                if (positionY + bottomMargin > this.screenSize.y - this.navBarHeight) {
                    positionY = (this.screenSize.y - bottomMargin) - this.navBarHeight;
                }
            } else if (positionY + bottomMargin + this.bottomWindowHeight > this.screenSize.y) {
                positionY = (this.screenSize.y - bottomMargin) - this.bottomWindowHeight;
            } else {
                FloatTaskLog.info(TAG, "!mIsImeShow || isDragging other");
            }
        } else {
            if (isEinkDormant()) {
                int leftOffset = (int) getLeftOffset();
                int rightOffset = (int) getRightOffset();
                if (positionX - leftOffset < 0) {
                    positionX = leftOffset;
                } else if (positionX + rightOffset > this.screenSize.x) {
                    positionX = this.screenSize.x - rightOffset;
                } else {
                    FloatTaskLog.info(TAG, "initEinkDormantPortPositionX, orientation portrait other");
                }
            } else if (positionX - leftMargin < 0) {
                positionX = leftMargin;
            } else if (positionX + rightMargin > this.screenSize.x) {
                positionX = this.screenSize.x - rightMargin;
            } else {
                FloatTaskLog.info(TAG, "positionX keep");
            }
            // The measured keyboard height counts only if it is taller than the nav bar; otherwise
            // the soft keyboard dimension stands in. For example, a measured 100 against a nav bar
            // of 126 gives the dimension.
            int realInputHeight = this.inputMethodHeight > this.navBarHeight ? this.inputMethodHeight
                    : this.softKeyboardHeight;
            if (positionY - topMargin < 0) {
                positionY = topMargin;
            } else if ((this.imeShown || !this.navBarVisible) && (!this.navBarVisible || !isDrag)) {
                // Inside the outer test this reduces to "keyboard shown and not dragging". The
                // else covers a hidden nav bar without a keyboard, or during a drag, and keeps the
                // gesture window clear.
                if (this.imeShown && (this.navBarVisible || !isDrag)) {
                    // The center plus dockOffset must stay above the keyboard top. For example,
                    // with a screen height of 2340, nav bar 126, keyboard 800 and dockOffset 32, y
                    // is capped at 2340-126-800-32 = 1382.
                    int heightAfterOffset = positionY + this.dockOffset;
                    int screenHeight = this.screenSize.y;
                    if (this.navBarVisible) {
                        screenHeight -= this.navBarHeight;
                    } else if (heightAfterOffset <= screenHeight - realInputHeight) {
                        FloatTaskLog.info(TAG, "checkPosition other");
                    }
                    if (heightAfterOffset > screenHeight - realInputHeight) {
                        positionY = (screenHeight - realInputHeight) - this.dockOffset;
                    }
                } else if (positionY + bottomMargin + this.bottomWindowHeight > this.screenSize.y) {
                    positionY = (this.screenSize.y - bottomMargin) - this.bottomWindowHeight;
                }
            } else if (positionY + bottomMargin > this.screenSize.y - this.navBarHeight) {
                positionY = (this.screenSize.y - this.navBarHeight) - bottomMargin;
            }
        }
        FloatTaskLog.info(TAG,
                "checkPosition mPositions[0] = " + this.positions[0] + " mPositions[1] = " + this.positions[1]
                        + " positionX = " + positionX + " positionY = " + positionY);
        // An unchanged point returns false so moveTo and dragTo skip the window layout calls.
        if (positionX == this.positions[0] && positionY == this.positions[1]) {
            return false;
        }
        this.positions[0] = positionX;
        this.positions[1] = positionY;
        return true;
    }

    /**
     * Maps a point from the old enabled area to the new one by keeping its fraction. For example,
     * with old offset 60 and old size 1000, x = 560 is at 0.5; with a new size of 2000 and offset
     * 80, that becomes 1080. A dormant e-ink view takes its x from the shared edge inset.
     */
    private int[] convertPosition(int x, int y) {
        int[] result = new int[2];
        if (this.enableSizeX < 0.0f) {
            result[0] = 0;
        } else if (isEinkDormant()) {
            result[0] = EinkFloatView.SHARED_STATE.getEdgeInset(x);
        } else {
            result[0] = (int) (((x - this.oldOffsetX) * this.enableSizeX) / this.oldEnableSizeX + this.offsetX);
        }
        if (this.enableSizeY < 0.0f) {
            result[1] = 0;
        } else {
            result[1] = (int) (((y - this.oldOffsetY) * this.enableSizeY) / this.oldEnableSizeY + this.offsetY);
        }
        return result;
    }

    /**
     * Gives the default used when the enable_navbar setting is unset. With the trikey property at
     * 0, the result depends on another property; at 1 the result is 0; in every other case it is
     * 1.
     */
    final int getNavBarMode() {
        int mode = 1;
        if (FRONT_FP_TRIKEY_MODE != 0) {
            if (FRONT_FP_TRIKEY_MODE == 1) {
                mode = 0;
            }
        } else {
            String optb = SystemPropertiesEx.get("ro.config.hw_optb", "0");
            mode = "156".equals(optb) ? 0 : 1;
        }
        return mode;
    }

    /**
     * Combines the framework resource, the mainkeys property and the front fingerprint option into
     * navBarShown. navBarVisibleSetting requires that and the enable_navbar setting. navBarVisible
     * ignores navBarShown and is false only when the bar is minimized or a front fingerprint
     * device has enable_navbar off.
     */
    private void initNavBarState() {
        int resId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        this.navBarShown = resId != 0 && context.getResources().getBoolean(resId);
        String flag = SystemPropertiesEx.get("qemu.hw.mainkeys");
        // A mainkeys value of 1 or 0 overrides the resource; any other value keeps it.
        if ("1".equals(flag)) {
            this.navBarShown = false;
        } else if ("0".equals(flag)) {
            this.navBarShown = true;
        } else {
            FloatTaskLog.info(TAG, "initNavBarValue other");
        }
        if (FRONT_FP_NAVI_ENABLED) {
            boolean isShown;
            // The trikey support query is made through reflection. Only a Boolean true result
            // counts as present, so null or any other object leaves the bar shown.
            if (SystemPropertiesEx.getInt("ro.config.hw_front_fp_trikey", 0) == 1) {
                Class gmClass = ReflectionHelper.findClass("huawei.android.os.HwGeneralManager");
                Method getInstanceMethod = ReflectionHelper.getNoArgMethod(gmClass, "getInstance");
                Object isExistObj = ReflectionHelper.invoke(ReflectionHelper.getNoArgMethod(gmClass, "isSupportTrikey"),
                        ReflectionHelper.invoke(getInstanceMethod, gmClass));
                FloatTaskLog.info(TAG, "isTrikeyExist = " + isExistObj);
                boolean isExist = isExistObj instanceof Boolean && ((Boolean) isExistObj).booleanValue();
                isShown = !isExist;
            } else {
                isShown = true;
            }
            this.navBarShown = isShown;
        }
        boolean isNaviNavBar = SettingsEx.getIntForUser(context.getContentResolver(), "enable_navbar", getNavBarMode(),
                FloatTaskUtils.getCurrentUser()) != 0;
        this.navBarStatus = Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
        FloatTaskLog.info(TAG, "mNavBarStatus = " + this.navBarStatus);
        boolean isHideNavBar = this.navBarStatus != 0;
        this.navBarVisibleSetting = this.navBarShown && isNaviNavBar;
        // Clears the rebuild flag set by onConfigurationChanged. addViewToWindow has already
        // copied it into its local hasFocus before calling this.
        if (this.rogSwitching) {
            this.rogSwitching = false;
        }
        this.navBarVisible = !((FRONT_FP_NAVI_ENABLED && !isNaviNavBar) || isHideNavBar);
        FloatTaskLog.info(TAG, "isHideNavBar = " + isHideNavBar + ", mIsNavBarVisiable = " + this.navBarVisible);
    }

    // Runs the overlay permission check, posted to the float view when requested.
    static void checkOverlayPermission(FloatViewManager manager, boolean post) {
        if (post) {
            if (manager.floatView != null) {
                manager.floatView.post(manager.overlayPermissionChecker);
            }
        } else {
            manager.overlayPermissionChecker.run();
        }
    }

    /**
     * Removes a window at once; a view that is not attached only logs.
     */
    static void removeViewImmediately(FloatViewManager manager, View view) {
        try {
            manager.getWindowManager().removeViewImmediate(view);
        } catch (IllegalArgumentException e) {
            FloatTaskLog.error(TAG, "IllegalArgumentException windowManager remove view Immediate");
        }
    }

    // Waits until the input method height is known, falling back to the default keyboard height.
    static void refreshPositionState(FloatViewManager manager) {
        int height = manager.inputMethodHeight;
        // Heights up to twice the nav bar are treated as not measured yet. For example, with a nav
        // bar of 126, any height up to 252 triggers another 50 ms retry.
        int limit = manager.navBarHeight * 2;
        if (height <= limit && manager.retryCount < RETRY_MAX) {
            manager.retryCount++;
            manager.handler.postDelayed(manager.layoutRetryTask, 50L);
            return;
        }
        // After three retries, the soft keyboard dimension replaces the unusable height, and
        // inputMethodHeight keeps it for checkPosition.
        if (height <= limit && manager.retryCount >= RETRY_MAX) {
            height = manager.softKeyboardHeight;
            manager.inputMethodHeight = height;
        } else {
            manager.retryCount = 0;
        }
        manager.fallbackInputHeight = height;
        // Saves the pre-keyboard position before moveTo clamps it above the keyboard, so hiding
        // the keyboard can restore it.
        manager.lastPositions[0] = manager.positions[0];
        manager.lastPositions[1] = manager.positions[1];
        manager.moveTo(manager.positions[0], manager.positions[1]);
    }

    static void moveToPosition(FloatViewManager manager, int newX, int newY) {
        if (manager.checkPosition(newX, newY, false)) {
            manager.updateFloatView();
            manager.updateAbstractView();
        }
    }

    /**
     * Drops the manager's reference to the cutout probe view and always returns null.
     */
    static View clearCutoutTestView(FloatViewManager manager, View view) {
        manager.cutoutTestView = null;
        return null;
    }

    /**
     * Applies a nav bar visibility and pushes the view away from the bar's new edge, remembering
     * the push to undo it later. Nothing happens when the state is the same and the bar's
     * dimensions give the same insets. For example, with a screen height of 2340, a default height
     * of 120 and a nav bar of 126, y = 2200 is moved to 2154 with edgeOffsetY 46; hiding the bar
     * moves it back by 46.
     */
    final void setNavigationBarVisible(boolean isNavigationBarVisible) {
        FloatTaskLog.info(TAG, "setNavigationBarVisible:isNavigationBarVisible=" + isNavigationBarVisible);
        if (this.floatView != null) {
            if (this.navBarVisible == isNavigationBarVisible) {
                boolean isNavBarSizeChange = false;
                int resId = getNavBarHeightResId();
                // A resource id of 0 means the dimension is missing, so the size check is skipped
                // and the call returns when visibility is unchanged.
                if (resId > 0) {
                    int navBarH = context.getResources().getDimensionPixelSize(resId);
                    if (!(this.navBarHeight == (int) getNavBarBottomInset(navBarH)
                            && this.rightInset == (int) getNavBarRightInset(navBarH))) {
                        isNavBarSizeChange = true;
                    }
                }
                if (!isNavBarSizeChange) {
                    return;
                }
            }
            this.navBarVisible = isNavigationBarVisible;
            updateNavBarHeights();
            // The bottom limit leaves room for the keyboard plus dockOffset when the keyboard is
            // shown, and half the view height otherwise.
            int bottomMax = this.screenSize.y - (this.imeShown ? this.inputMethodHeight + this.dockOffset
                    : this.floatView.getDefaultHeight() / 2);
            int rightMax = this.screenSize.x - ((int) getRightMargin());
            FloatTaskLog.info(TAG, "setNavigationBarVisible: mNavBarHeightY: " + this.navBarHeight);
            if (this.navBarVisible) {
                if (this.positions[1] > bottomMax - this.navBarHeight) {
                    this.edgeCollidedSafeTrack = true;
                    this.orientationSafeTrack = this.screenOrientation;
                    this.edgeOffsetY = this.positions[1] - (bottomMax - this.navBarHeight);
                    moveTo(this.positions[0], bottomMax - this.navBarHeight);
                } else if (!isEinkDormant() && this.positions[0] > rightMax - this.rightInset) {
                    this.edgeCollidedSafeTrack = true;
                    this.orientationSafeTrack = this.screenOrientation;
                    this.edgeOffsetX = this.positions[0] - (rightMax - this.rightInset);
                    moveTo(rightMax - this.rightInset, this.positions[1]);
                } else if (this.edgeCollidedSafeTrack && this.orientationSafeTrack == this.screenOrientation) {
                    this.edgeCollidedSafeTrack = false;
                    moveTo(this.positions[0] + this.edgeOffsetX, this.positions[1] + this.edgeOffsetY);
                    this.edgeOffsetX = 0;
                    this.edgeOffsetY = 0;
                }
            } else if (!this.edgeCollidedSafeTrack || this.orientationSafeTrack != this.screenOrientation) {
                float bottomMargin = getBottomMargin();
                if (this.positions[1] > this.screenSize.y - bottomMargin - this.bottomWindowHeight) {
                    this.edgeCollidedSafeTrack = true;
                    this.orientationSafeTrack = this.screenOrientation;
                    this.edgeOffsetY = this.positions[1]
                            - (int) (this.screenSize.y - bottomMargin - this.bottomWindowHeight);
                    moveTo(this.positions[0],
                            (int) (this.screenSize.y - bottomMargin - this.bottomWindowHeight));
                }
            } else {
                this.edgeCollidedSafeTrack = false;
                moveTo(this.positions[0] + this.edgeOffsetX, this.positions[1] + this.edgeOffsetY);
                this.edgeOffsetX = 0;
                this.edgeOffsetY = 0;
            }
            // Refreshes the enabled area so the fractions saved by reportDragEnd use the new
            // insets.
            recalculateEnableBounds();
        }
    }

    /**
     * Builds all state and attaches the windows. It runs at start and again after a remove during
     * a resolution or fold change. The observers and watchers are registered on each call and
     * released by removeViewFromWindow. Screen size, orientation, bar heights and the views must
     * exist before the saved fractions are turned into positions.
     */
    public void addViewToWindow() {
        this.superPowerMode = SystemPropertiesEx.getBoolean("sys.super_power_save", false);
        this.edgeCollidedSafeTrack = false;
        this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor("enable_navbar"), false,
                this.navBarObserver);
        ContentResolverEx.registerContentObserver(this.context.getContentResolver(),
                Settings.Global.getUriFor("navigationbar_is_min"), false, this.navBarMinObserver, -1);
        this.appOpsManager.startWatchingMode("android:system_alert_window", this.context.getPackageName(),
                this.opChangedListener);
        ReflectionHelper.invoke(
                ReflectionHelper.getMethod(WindowManagerEx.class, "registerRotateObserver", IHwRotateObserver.class),
                WindowManagerEx.class, this.rotateObserver);
        // Captured before initNavBarState clears rogSwitching. It is passed to setDormant only
        // when a new float view is created.
        boolean hasFocus = this.rogSwitching;
        Resources res = this.context.getResources();
        this.softKeyboardHeight = res.getDimensionPixelSize(R.dimen.soft_keyboard_height);
        this.softKeyboardHeightLand = res.getDimensionPixelSize(R.dimen.soft_keyboard_height_land);
        recalculateScreenSize();
        this.guidePrefs = new GuidePrefs(this.context);
        this.screenOrientation = res.getConfiguration().orientation;
        this.inputMethodHeight = getInputMethodHeight();
        // navBarHeight here is still the value from an earlier call, or 0 on the first call,
        // because updateNavBarHeights runs further down.
        if (this.inputMethodHeight > this.navBarHeight) {
            this.imeShown = true;
        }
        this.guidePending = this.guidePrefs.shouldShowGuide();
        // If the settings activity is on top, the guide is cancelled and the preference is cleared
        // so it is not offered later.
        if (this.guidePending
                && FloatTaskUtils.getTopActivityName(this.context).equals(FloatTaskSettings.class.getName())) {
            this.guidePending = false;
            this.guidePrefs.setShouldShowGuide(false);
        }
        this.bottomWindowHeight = res.getDimensionPixelSize(R.dimen.gesture_nav_bottom_window_height);
        GestureManager.getInstance().updateKeyguardLocked();
        initNavBarState();
        updateNavBarHeights();
        this.statusBarHeight = FloatTaskUtils.getStatusBarHeight();
        this.rotation = getWindowManager().getDefaultDisplay().getRotation();
        // The views are created only when removeViewFromWindow has cleared them or on the first
        // call; otherwise the existing ones are re-added.
        if (this.floatView == null) {
            FloatTaskLog.info(TAG, "addViewToWin | mFloatView is null");
            if (EinkUtils.isEinkSupported()) {
                this.floatView = new EinkFloatView(this.context);
            } else {
                this.floatView = new FloatView(this.context);
            }
            this.floatView.setCallback(this);
            this.containerView = new ContainerView(this.context);
            this.containerView.setFloatView(this.floatView);
            this.floatView.setDormant(hasFocus);
            this.containerView.scheduleHide();
            FloatTaskLog.info(TAG, "addCutoutTestView");
            // The probe is a full-screen window laid out into short-edge cutouts that can neither
            // take focus nor touches. insetsListener receives its window insets, and
            // DestroyCutoutTestTask is posted to run after one second.
            if (this.cutoutTestView == null) {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.type = WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG;
                lp.gravity = Gravity.TOP | Gravity.START;
                lp.format = PixelFormat.TRANSLUCENT;
                lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                lp.width = this.screenSize.x;
                lp.height = this.screenSize.y;
                lp.x = 0;
                lp.y = 0;
                this.cutoutTestView = new View(this.context);
                this.cutoutTestView.setOnApplyWindowInsetsListener(this.insetsListener);
                addViewSafely(this.cutoutTestView, lp);
                this.cutoutTestView.postDelayed(new DestroyCutoutTestTask(this), 1000L);
            }
        }
        // Uses the current mask before the TalkBack bit below is updated. That update shows or
        // hides again only if the bit changes.
        setViewVisible((this.visibleFlags & this.holdFlag) == 0);
        TalkBackController.getInstance().addListener(this);
        setViewVisibleFlag(!TalkBackController.getInstance().isTalkBackEnabled(), 4);
        this.overlayPermissionChecker.run();
        // Saved fractions of the enabled area, defaulting to 0.8 and 0.6. For example, with
        // enableSizeX 900 and offsetX 60, x becomes 0.8*900+60 = 780.
        float scaleX = this.guidePrefs.getFloatScaleX(0.8f);
        float scaleY = this.guidePrefs.getFloatScaleY(0.6f);
        recalculateEnableSize();
        this.positions[0] = (int) ((scaleX * this.enableSizeX) + this.offsetX);
        this.positions[1] = (int) ((scaleY * this.enableSizeY) + this.offsetY);
        this.lastPositions[0] = this.positions[0];
        this.lastPositions[1] = this.positions[1];
        this.dockOffset = (this.floatView.getDockSize() * 3) / 4 + 2;
        this.halfHeight = this.floatView.getDefaultHeight() / 2;
        // The boolean result is ignored here; positions already holds the clamped point that the
        // layout params are built from.
        checkPosition(this.positions[0], this.positions[1], false);
        addViewSafely(this.floatView, this.floatView.createLayoutParams(this.positions));
        addViewSafely(this.containerView, this.containerView.computeLayoutParams(this.positions));
        boolean locked = FloatTaskUtils.isKeyguardLocked(this.context);
        FloatTaskLog.info(TAG, "addViewToWin, isKeyguardLocked: " + locked);
        // Attaches the system UI listener only when the keyguard is locked, and only before
        // Android R.
        setSystemUiListener(locked);
    }

    /**
     * Removing first and reposting means repeated calls within two seconds run the task once, two
     * seconds after the last call.
     */
    public void scheduleDelayedCheck() {
        this.handler.removeCallbacks(FloatTaskUtils.getGcRunnable());
        this.handler.postDelayed(FloatTaskUtils.getGcRunnable(), 2000L);
    }

    /**
     * Detaches the windows, unregisters what addViewToWindow registered, and drops the views so
     * the next add creates new ones. When the float setting is off, the guide is offered again
     * only if it has been shown fewer than 3 times.
     */
    public void removeViewFromWindow() {
        if (this.guidePrefs != null && !FloatTaskSettings.isFloatStateEnabled(this.context.getContentResolver())) {
            this.guidePrefs.setShouldShowGuide(this.guidePrefs.getGuideTimes() < 3);
        }
        TalkBackController.getInstance().removeListener(this);
        this.context.getContentResolver().unregisterContentObserver(this.navBarObserver);
        this.context.getContentResolver().unregisterContentObserver(this.navBarMinObserver);
        this.appOpsManager.stopWatchingMode(this.opChangedListener);
        ReflectionHelper.invoke(
                ReflectionHelper.getMethod(WindowManagerEx.class, "unregisterRotateObserver", IHwRotateObserver.class),
                WindowManagerEx.class, this.rotateObserver);
        if (this.floatView == null || this.containerView == null) {
            FloatTaskLog.info(TAG, "removeViewFromWin | mFloatView or mAbstractView is null");
        } else {
            // The e-ink stop below reads containerView, so it must run before the fields are set
            // to null.
            removeViewSafely(this.containerView);
            removeViewSafely(this.floatView);
            if (EinkUtils.isEinkSupported()) {
                AbstractView view = this.containerView.getTouchView();
                if (view instanceof EinkAbstractView) {
                    ((EinkAbstractView) view).stopFloatView();
                }
            }
            this.containerView = null;
            this.floatView = null;
        }
        // The guide is kept across a resolution or fold rebuild, since rogSwitching is still set
        // during that remove.
        if (this.guideView != null && !this.rogSwitching) {
            this.guideView.dismiss();
            this.guideView = null;
        }
    }

    /**
     * Returns true only when it actually shows the guide. It first refreshes the nav bar state so
     * the guide gets the current values, then collapses the status bar panels.
     */
    public boolean showPendingGuide() {
        if (!this.guidePending || this.guideVisible) {
            return false;
        }
        initNavBarState();
        this.guideView = new GuideView(this.navBarVisibleSetting, this.navBarVisible, this.guidePrefs);
        this.guideView.show();
        this.guideVisible = true;
        this.guidePending = false;
        StatusBarManagerEx.collapsePanels(this.context);
        return true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        FloatTaskLog.info(TAG, "onConfigurationChanged mScreenOrientation = " + this.screenOrientation
                + " newConfig.orientation = " + newConfig.orientation + " isRotationChange = "
                + this.rotationChanged);
        // rotationChanged forces a reposition even when the orientation value itself is unchanged.
        boolean isOrientationChange = this.screenOrientation != newConfig.orientation || this.rotationChanged;
        boolean isScreenSizeChange = false;
        if (FoldScreenUtils.isFoldDevice()) {
            int currentDisplayMode = FoldScreenUtils.getDisplayMode();
            if (currentDisplayMode != this.displayMode) {
                isScreenSizeChange = true;
            }
            FloatTaskLog.info(TAG, " isScreenSizeChange " + isScreenSizeChange + " mDisplayMode: " + this.displayMode
                    + "currentDisplayMode:" + currentDisplayMode);
            this.displayMode = currentDisplayMode;
        }
        boolean bShouldChangePosition = isOrientationChange || isScreenSizeChange;
        if (this.floatView != null && bShouldChangePosition) {
            // When rotationChanged is set, rotation is left as it already is; otherwise it is read
            // from the display.
            if (!this.rotationChanged) {
                this.rotation = getWindowManager().getDefaultDisplay().getRotation();
            }
            this.rotationChanged = false;
            recalculateScreenSize();
            int orientation = newConfig.orientation;
            // Portrait needs height > width and landscape needs width > height. If the reported
            // size does not match the new orientation yet, nothing moves.
            // The early return also skips the ROG and nav bar handling below.
            boolean bValidOrientation =
                    (orientation == Configuration.ORIENTATION_PORTRAIT && this.screenSize.y > this.screenSize.x)
                    || (orientation == Configuration.ORIENTATION_LANDSCAPE && this.screenSize.x > this.screenSize.y);
            if (!bValidOrientation) {
                return;
            }
            this.screenOrientation = orientation;
            updateNavBarHeights();
            this.statusBarHeight = FloatTaskUtils.getStatusBarHeight();
            // The old area is saved before the offsets and sizes are recomputed, because
            // convertPosition needs both.
            this.oldEnableSizeX = this.enableSizeX;
            this.oldEnableSizeY = this.enableSizeY;
            this.oldOffsetX = this.offsetX;
            this.oldOffsetY = this.offsetY;
            this.offsetX = getLeftMargin();
            this.offsetY = getTopMargin();
            recalculateEnableBounds();
            FloatTaskLog.info(TAG, "onConfigurationChanged, mEnableSizeX: " + this.enableSizeX + " mEnableSizeY: "
                    + this.enableSizeY + " mOldEnableSizeX: " + this.oldEnableSizeX + " mOldEnableSizeY: "
                    + this.oldEnableSizeY);
            // The pre-keyboard position is converted as well, so a later keyboard hide restores a
            // point in the new coordinates.
            this.lastPositions = convertPosition(this.lastPositions[0], this.lastPositions[1]);
            int newX;
            int newY;
            // With the keyboard shown, the view goes to the converted pre-keyboard point, and the
            // settled keyboard height is reused so checkPosition clamps above it.
            if (this.imeShown) {
                this.inputMethodHeight = this.fallbackInputHeight;
                newX = this.lastPositions[0];
                newY = this.lastPositions[1];
            } else {
                int[] copy = convertPosition(this.positions[0], this.positions[1]);
                newX = copy[0];
                newY = copy[1];
            }
            moveTo(newX, newY);
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                FloatTaskReporter.reportEventJson(this.context, 130, "{ORIENTATION:PORTRAIT}");
            } else if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                FloatTaskLog.info(TAG, "onConfigurationChanged other");
            } else {
                FloatTaskReporter.reportEventJson(this.context, 130, "{ORIENTATION:LANDSCAPE}");
            }
        }
        // A changed resolution width or fold size triggers a full remove and re-add with
        // rogSwitching set. Otherwise the nav bar check runs again with the current visibility,
        // which picks up changed bar dimensions.
        int newRogWidth = SystemPropertiesEx.getInt("persist.sys.rog.width", 0);
        if (this.rogWidth == newRogWidth && !isScreenSizeChange) {
            FloatTaskLog.info(TAG, "not rog switch not screen size change");
            setNavigationBarVisible(this.navBarVisible);
        } else {
            FloatTaskLog.info(TAG, "Rog switch FloatViewManager onConfigurationChanged");
            this.rogWidth = newRogWidth;
            this.rogSwitching = true;
            removeViewFromWindow();
            addViewToWindow();
        }
    }

    /**
     * Repositions for a keyboard that appears or disappears; a repeated state is ignored. In
     * portrait the move waits for a measured height through layoutRetryTask. In landscape it
     * reclamps at once, because checkPosition uses the fixed landscape dimension there.
     */
    public void onInputMethodChange(boolean isShown) {
        FloatTaskLog.info(TAG, "onInputMethodChange:isShown=" + isShown
                + (this.floatView == null ? " mFloatView gone" : " mFloatView visible"));
        if (this.imeShown == isShown) {
            return;
        }
        this.imeShown = isShown;
        this.retryCount = 0;
        // Cancels a retry still pending from an earlier appearance, so stale heights cannot move
        // the view.
        this.handler.removeCallbacks(this.layoutRetryTask);
        if (this.floatView == null) {
            return;
        }
        if (isShown) {
            if (this.screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                this.retryCount++;
                this.handler.postDelayed(this.layoutRetryTask, 50L);
            } else {
                this.lastPositions[0] = this.positions[0];
                this.lastPositions[1] = this.positions[1];
                moveTo(this.positions[0], this.positions[1]);
            }
        } else {
            // A height of 0 tells the other methods that no keyboard is present. The saved point
            // is then restored only if the keyboard actually moved the view.
            this.inputMethodHeight = 0;
            FloatTaskLog.info(TAG, "onInputMethodChange:mInputMethodHeight=" + this.inputMethodHeight);
            if (this.positions[0] != this.lastPositions[0] || this.positions[1] != this.lastPositions[1]) {
                moveTo(this.lastPositions[0], this.lastPositions[1]);
            }
        }
        FloatTaskReporter.reportEventJson(this.context, 132, isShown ? "{VISIBILITY:visible}" : "{VISIBILITY:gone}");
    }

    /**
     * Sets defaults and helpers. context must be assigned before rogWidth, appOpsManager, the hide
     * list and the theme are read from it.
     */
    private FloatViewManager() {
        this.statusBarVisible = true;
        this.enabled = true;
        this.holdFlag = -1;
        this.windowManager = null;
        this.guidePending = false;
        this.guideVisible = false;
        this.screenSize = new Point();
        this.positions = new int[] {
                0, 0
        };
        this.screenOrientation = Configuration.ORIENTATION_UNDEFINED;
        this.displayMode = 0;
        this.rotation = Surface.ROTATION_0;
        this.inputMethodHeight = 0;
        this.imeShown = false;
        this.navBarVisible = true;
        this.navBarVisibleSetting = true;
        this.navBarStatus = 0;
        this.lastPositions = new int[] {
                0, 0
        };
        this.rogSwitching = false;
        this.lastAlpha = 255;
        this.hasExtraInset = false;
        this.extraInset = 0;
        this.statusBarHeight = 0;
        this.bottomWindowHeight = 0;
        this.navBarShown = false;
        this.retryCount = 0;
        this.fallbackInputHeight = 0;
        this.handler = new Handler();
        this.layoutRetryTask = new InputMethodChangeTask(this);
        this.superPowerMode = false;
        this.needHideActivities = null;
        this.enableSizeX = 0.0f;
        this.enableSizeY = 0.0f;
        this.oldEnableSizeX = 0.0f;
        this.oldEnableSizeY = 0.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.oldOffsetX = 0.0f;
        this.oldOffsetY = 0.0f;
        this.rotationChanged = false;
        this.edgeCollidedSafeTrack = false;
        this.orientationSafeTrack = 0;
        this.edgeOffsetX = 0;
        this.edgeOffsetY = 0;
        // Chooses the status bar path: setStatusBarVisiblePost from R on, the system UI listener
        // before R.
        this.statusBarFromBinder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        this.uiVisibilityListener = new SystemUiListener(this);
        this.navBarObserver = new NavbarObserver(this, new Handler());
        this.navBarMinObserver = new NavbarMinObserver(this, new Handler());
        this.opChangedListener = new AppOpsListener(this);
        this.overlayPermissionChecker = new OverlayPermissionChecker(this);
        this.rotateObserver = new RotateObserver(this);
        this.insetsListener = new InsetsListener(this);
        this.context = FloatTaskApp.getLocalizedContext();
        this.rogWidth = SystemPropertiesEx.getInt("persist.sys.rog.width", 0);
        this.appOpsManager = this.context.getSystemService(AppOpsManager.class);
        this.needHideActivities = this.context.getResources().getStringArray(R.array.need_hide_activity);
        // A resource id of 0 means the theme is missing, and the context keeps its theme.
        int themeResId = this.context.getResources().getIdentifier("androidhwext:style/Theme.Emui", null, null);
        if (themeResId != 0) {
            this.context.setTheme(themeResId);
        }
        // Bit 1 is set when the keyguard is already locked, and with holdFlag -1 that bit hides
        // the views.
        this.visibleFlags = FloatTaskUtils.isKeyguardLocked(this.context) ? 1 : 0;
    }

    /**
     * Removes the view first so a view that is already attached can be added again with new
     * params. A failed add is only logged, which leaves the view detached.
     */
    private void addViewSafely(View view, WindowManager.LayoutParams lp) {
        FloatTaskLog.debug(TAG, "params.x = " + lp.x + ", params.y = " + lp.y + " params.width = " + lp.width
                + ", params.height = " + lp.height);
        try {
            getWindowManager().removeViewImmediate(view);
        } catch (IllegalArgumentException e) {
            FloatTaskLog.error(TAG, "IllegalArgumentException windowManager remove view immediate");
        }
        try {
            getWindowManager().addView(view, lp);
        } catch (IllegalStateException e) {
            FloatTaskLog.error(TAG, "IllegalStateException windowManager add view");
        }
    }

    private void updateFloatView() {
        if (this.floatView == null || this.containerView == null) {
            FloatTaskLog.info(TAG, "updateFloatView | mFloatView or mAbstractView is null");
            return;
        }
        updateViewLayoutSafely(this.floatView, this.floatView.createLayoutParams(this.positions));
    }

    /**
     * A missing dimension leaves the previous inset values in place. Otherwise the bar size goes
     * to rightInset or navBarHeight, or to neither when the bar is hidden.
     */
    private void updateNavBarHeights() {
        int navBarHeightResId = getNavBarHeightResId();
        if (navBarHeightResId > 0) {
            int navBarSize = this.context.getResources().getDimensionPixelSize(navBarHeightResId);
            this.rightInset = (int) getNavBarRightInset(navBarSize);
            this.navBarHeight = (int) getNavBarBottomInset(navBarSize);
        }
    }

    /**
     * Updating a view that is not attached only logs, so the call is harmless before the add or
     * after the remove.
     */
    private void updateViewLayoutSafely(View view, WindowManager.LayoutParams lp) {
        FloatTaskLog.debug(TAG, "params.x = " + lp.x + ", params.y = " + lp.y);
        try {
            getWindowManager().updateViewLayout(view, lp);
        } catch (IllegalArgumentException e) {
            FloatTaskLog.error(TAG, "IllegalArgumentException windowManager update view");
        }
    }

    /**
     * A SecurityException is reported as 0, which the callers treat as no keyboard or a height not
     * yet known.
     */
    final int getInputMethodHeight() {
        int inputHeight;
        try {
            inputHeight = InputMethodManagerEx
                    .getInputMethodWindowVisibleHeight(context.getSystemService(InputMethodManager.class));
        } catch (SecurityException e) {
            FloatTaskLog.error(TAG, "getInputMethodHeight");
            inputHeight = 0;
        }
        FloatTaskLog.info(TAG, "getInputMethodHeight inputMethodHeight = " + inputHeight);
        return inputHeight;
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized FloatViewManager getInstance() {
        if (sInstance == null) {
            sInstance = new FloatViewManager();
        }
        return sInstance;
    }

    /**
     * Landscape uses the landscape dimension name. An id of 0 for a missing name makes the callers
     * skip the update.
     */
    private int getNavBarHeightResId() {
        int resId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (this.screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            return context.getResources().getIdentifier("navigation_bar_height_landscape", "dimen", "android");
        }
        return resId;
    }

    /**
     * Together with getNavBarBottomInset, this puts the bar size on exactly one side, or on none
     * when the bar is hidden. For example, in landscape on a non-e-ink device whose bar is not
     * pinned to the bottom, the right inset gets the size and the bottom inset 0.
     */
    private float getNavBarRightInset(int size) {
        if (!this.navBarVisible) {
            return 0.0f;
        }
        if (EinkUtils.isEinkSupported()) {
            return 0.0f;
        }
        if (DisplayUtils.isNavBarAlwaysBottom() || this.screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return 0.0f;
        }
        return size;
    }

    private float getNavBarBottomInset(int size) {
        if (!this.navBarVisible) {
            return 0.0f;
        }
        if (EinkUtils.isEinkSupported()) {
            return size;
        }
        if (DisplayUtils.isNavBarAlwaysBottom() || this.screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return size;
        }
        return 0.0f;
    }

    /**
     * The extra inset goes on the left only at ROTATION_90. Otherwise getRightMargin() puts it on
     * the right, so it is counted on exactly one side.
     */
    private int getLeftExtraInset() {
        return (this.hasExtraInset && this.rotation == Surface.ROTATION_90) ? this.extraInset : 0;
    }

    /**
     * Half the default height. In landscape, safeInsets.left is added as well, the same value
     * getTopMargin adds.
     */
    private float getBottomMargin() {
        float height = this.floatView.getDefaultHeight() * 0.5f;
        Rect rect = DisplayUtils.safeInsets;
        if (rect == null || this.screenOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            return height;
        }
        return height + rect.left;
    }

    /**
     * Half the minimum width, plus the left share of the extra inset in landscape. In portrait,
     * safeInsets.left is added too.
     */
    private float getLeftMargin() {
        float width = this.floatView.getMinWidth() * 0.5f;
        if (isLandscapeWithExtraInset()) {
            width += getLeftExtraInset();
        }
        Rect rect = DisplayUtils.safeInsets;
        if (rect == null || this.screenOrientation != Configuration.ORIENTATION_PORTRAIT) {
            return width;
        }
        return width + rect.left;
    }

    /**
     * In landscape, the part of extraInset not given to the left is added here. For example, with
     * extraInset 80 at ROTATION_270 the right margin grows by 80 and the left by 0.
     */
    private float getRightMargin() {
        float width = this.floatView.getMinWidth() * 0.5f;
        if (isLandscapeWithExtraInset()) {
            width += this.extraInset - getLeftExtraInset();
        }
        Rect rect = DisplayUtils.safeInsets;
        if (rect == null || this.screenOrientation != Configuration.ORIENTATION_PORTRAIT) {
            return width;
        }
        return width + rect.right;
    }

    /**
     * Includes the status bar height, so the center never goes under the status bar.
     */
    private float getTopMargin() {
        float height = this.floatView.getDefaultHeight() * 0.5f + this.statusBarHeight;
        Rect rect = DisplayUtils.safeInsets;
        if (rect == null || this.screenOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            return height;
        }
        return height + rect.left;
    }

    /**
     * Looks up the window manager lazily, once, and caches it.
     */
    private WindowManager getWindowManager() {
        if (this.windowManager == null) {
            this.windowManager = this.context.getSystemService(WindowManager.class);
        }
        return this.windowManager;
    }

    /**
     * Resets the offsets from the margins and sizes the enabled area. For example, with a width of
     * 1080, margins of 60 on each side and no right inset, enableSizeX is 960. Unlike
     * recalculateEnableBounds, it never subtracts the gesture bottom window.
     */
    final void recalculateEnableSize() {
        float topMargin = getTopMargin();
        float bottomMargin = getBottomMargin();
        float leftMargin = getLeftMargin();
        float rightMargin = getRightMargin();
        this.enableSizeX = this.screenSize.x - leftMargin - rightMargin - this.rightInset;
        this.enableSizeY = this.screenSize.y - topMargin - bottomMargin - this.navBarHeight;
        this.offsetX = leftMargin;
        this.offsetY = topMargin;
    }

    /**
     * True only on e-ink devices whose touch view is a dormant EinkAbstractView; false while the
     * container is absent.
     */
    private boolean isEinkDormant() {
        if (!EinkUtils.isEinkSupported()) {
            return false;
        }
        if (this.containerView != null) {
            AbstractView view = this.containerView.getTouchView();
            if (view instanceof EinkAbstractView) {
                return ((EinkAbstractView) view).isDormant();
            }
        }
        return false;
    }

    private boolean isLandscapeWithExtraInset() {
        return this.hasExtraInset && this.screenOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Clamps the point and, if it changed, relayouts both the float window and the container
     * window.
     */
    void moveTo(int newX, int newY) {
        if (checkPosition(newX, newY, false)) {
            updateFloatView();
            updateAbstractView();
        }
    }

    /**
     * Display mode 4 takes the fold screen size on fold devices or the real display size
     * otherwise; every other mode uses DisplayUtils. The getRealSize path writes into the existing
     * Point, while the other paths replace the object.
     */
    private void recalculateScreenSize() {
        FloatTaskLog.info(TAG, "recalculateScreenSize old size mScreenSize = " + this.screenSize);
        if (FoldScreenUtils.getDisplayMode() == 4) {
            if (FoldScreenUtils.isFoldDevice()) {
                this.screenSize = FoldScreenUtils.getFoldScreenSize();
                FloatTaskLog.info(TAG,
                        "recalculateScreenSize FOLD_STATE_DOUBLE_FOLDED size mScreenSize = " + this.screenSize);
            } else {
                getWindowManager().getDefaultDisplay().getRealSize(this.screenSize);
                FloatTaskLog.info(TAG,
                        "recalculateScreenSize getDefaultDisplay size mScreenSize = " + this.screenSize);
            }
        } else {
            this.screenSize = DisplayUtils.getRealScreenSize();
            FloatTaskLog.info(TAG, "recalculateScreenSize new size mScreenSize = " + this.screenSize);
        }
    }

    /**
     * Keeps the current offsets and truncates the sizes to whole pixels. When the nav bar is
     * hidden, the gesture bottom window is also taken from the height.
     */
    private void recalculateEnableBounds() {
        this.enableSizeX = (int) (this.screenSize.x - this.offsetX - getRightMargin() - this.rightInset);
        float sizeY = (int) (this.screenSize.y - this.offsetY - getBottomMargin() - this.navBarHeight);
        this.enableSizeY = sizeY;
        if (!this.navBarVisible) {
            this.enableSizeY = sizeY - this.bottomWindowHeight;
        }
    }

    /**
     * Uses the non-immediate removeView; a view that is not attached only logs.
     */
    final void removeViewSafely(View view) {
        try {
            getWindowManager().removeView(view);
        } catch (IllegalArgumentException e) {
            FloatTaskLog.error(TAG, "IllegalArgumentException windowManager remove view");
        }
    }

    /**
     * The flag is always stored. The toggle is posted on the float view's queue only from Android
     * R on and only while both views exist.
     */
    public void setStatusBarVisiblePost(boolean visible) {
        this.statusBarVisible = visible;
        FloatTaskLog.info(TAG, "setStatusBarVisiblePost: mIsStatusVisible = " + this.statusBarVisible);
        if (!this.statusBarFromBinder) {
            return;
        }
        if (this.floatView != null && this.containerView != null) {
            this.floatView.post(new ToggleFloatTask(this));
        }
    }

    public void setSuperPowerMode(boolean isSuperPowerMode) {
        this.superPowerMode = isSuperPowerMode;
    }

    /**
     * Sets or clears one visibility bit and re-evaluates visibility only when the mask changes.
     * For example, with a mask of 0 and holdFlag -1, passing false with flag 2 gives a mask of 2,
     * and 2 & -1 is non-zero, so the views hide. Calls made while the views are absent change
     * nothing.
     */
    public void setViewVisibleFlag(boolean isVisible, int flag) {
        if (this.floatView != null && this.containerView != null) {
            int newVisible = this.visibleFlags;
            if (!isVisible) {
                newVisible |= flag;
            } else {
                newVisible &= ~flag;
            }
            FloatTaskLog.info(TAG, "setViewVisible isVisible: " + isVisible + " flag = " + flag + " mVisible = "
                    + this.visibleFlags + " tempVisible = " + newVisible + "mHoldFlag = " + this.holdFlag);
            if (newVisible == this.visibleFlags) {
                return;
            }
            this.visibleFlags = newVisible;
            setViewVisible((this.holdFlag & newVisible) == 0);
        }
    }

    /**
     * Defers setViewVisibleFlag to the float view's message queue through DelayedStateRunnable.
     */
    public void postViewVisibleFlag(boolean isVisible, int flag) {
        if (this.floatView != null && this.containerView != null) {
            this.floatView.post(new DelayedStateRunnable(this, isVisible, flag));
        }
    }

    /**
     * Forgets the guide without dismissing it, so a later showPendingGuide returns false until
     * guidePending is set again.
     */
    public void resetState() {
        this.guidePending = false;
        this.guideVisible = false;
        this.guideView = null;
    }

    public void cancelDelayedCheck() {
        this.handler.removeCallbacks(FloatTaskUtils.getGcRunnable());
    }

    /**
     * Relayouts the container window from the current positions.
     */
    public void updateAbstractView() {
        if (this.floatView == null || this.containerView == null) {
            FloatTaskLog.info(TAG, "updateAbstractView | mFloatView or mAbstractView is null");
            return;
        }
        updateViewLayoutSafely(this.containerView, this.containerView.computeLayoutParams(this.positions));
    }

    /**
     * A drag only relayouts the float window, and isDrag lets it pass the keyboard limits.
     */
    public void dragTo(int positionX, int positionY) {
        if (checkPosition(positionX, positionY, true)) {
            updateFloatView();
        }
    }

    /**
     * Acts only when the minimized flag changes. The bar then counts as visible only when the
     * setting allows it and the flag is 0.
     */
    public void updateNavigationBarMin() {
        FloatTaskLog.info(TAG, "updateNavigationBarMin");
        ContentResolver resolver = this.context.getContentResolver();
        int navBarstatus = Settings.Global.getInt(resolver, "navigationbar_is_min", 0);
        FloatTaskLog.info(TAG, "navBarstatus = " + navBarstatus);
        if (this.navBarStatus != navBarstatus) {
            this.navBarStatus = navBarstatus;
            setNavigationBarVisible(this.navBarVisibleSetting && navBarstatus == 0);
        } else {
            FloatTaskLog.info(TAG, "mNavBarStatus is same.");
        }
    }

    /**
     * Same as the left margin without the half width; checkPosition uses it for a dormant e-ink
     * view.
     */
    public float getLeftOffset() {
        float left = 0.0f;
        if (isLandscapeWithExtraInset()) {
            left = 0.0f + getLeftExtraInset();
        }
        Rect rect = DisplayUtils.safeInsets;
        if (rect == null || this.screenOrientation != Configuration.ORIENTATION_PORTRAIT) {
            return left;
        }
        return left + rect.left;
    }

    /**
     * Same as the right margin without the half width, for the dormant e-ink clamp.
     */
    public float getRightOffset() {
        float right = 0.0f;
        if (isLandscapeWithExtraInset()) {
            right = 0.0f + (this.extraInset - getLeftExtraInset());
        }
        Rect rect = DisplayUtils.safeInsets;
        if (rect == null || this.screenOrientation != Configuration.ORIENTATION_PORTRAIT) {
            return right;
        }
        return right + rect.right;
    }

    public GuideView getGuideView() {
        return this.guideView;
    }

    public int getNavBarHeight() {
        return this.navBarHeight;
    }

    @Override
    public void onTalkBackStateChanged(boolean isTalkBackEnabled) {
        // Bit 4 is set while TalkBack is enabled, so the views hide whenever the hold mask
        // includes it.
        setViewVisibleFlag(!isTalkBackEnabled, 4);
    }

    public int getStatusBarHeight() {
        return this.statusBarHeight;
    }

    public boolean isGuideVisible() {
        return this.guideView != null && this.guideVisible;
    }

    public boolean isSuperPowerModeOn() {
        FloatTaskLog.info(TAG, "isSuperPowerModeOn = " + this.superPowerMode);
        return this.superPowerMode;
    }

    // Maps the float event to its step code and forwards it to the gesture manager and a visible guide.
    public void handleFloatEvent(int event) {
        int step;
        // Slides up, down, left and right map to steps 3 to 6, and any other event is ignored.
        if (event == FloatView.DIRECTION_UP) {
            step = 3;
        } else if (event == FloatView.DIRECTION_DOWN) {
            step = 4;
        } else if (event == FloatView.DIRECTION_LEFT) {
            step = 5;
        } else if (event == FloatView.DIRECTION_RIGHT) {
            step = 6;
        } else {
            return;
        }
        GestureManager.getInstance().doGestureAction(step);
        // The guide shows the step only while it is visible, after the gesture has already run.
        if (this.guideVisible && this.guideView != null) {
            this.guideView.showStep(step);
        }
    }

    /**
     * Reports the center as a column from 1 to 8 and a row from 1 to 12 over the whole screen,
     * rounding up. For example, x = 540 on a width of 1080 gives ceil(4.0) = 4. A zero screen size
     * reports 0.5 instead.
     */
    public void reportPosition() {
        double centerX = screenSize.x > 0 ? Math.ceil((float) positions[0] / screenSize.x * 8.0f) : 0.5d;
        double centerY = screenSize.y > 0 ? Math.ceil((float) positions[1] / screenSize.y * 12.0f) : 0.5d;
        FloatTaskLayoutParams params = new FloatTaskLayoutParams();
        params.setCenterX(centerX);
        params.setCenterY(centerY);
        params.setScreenWidth(screenSize.x);
        params.setScreenHeight(screenSize.y);
        params.setOrientation(screenOrientation);
        FloatTaskReporter.reportEventJson(this.context, 140, params.toJson());
    }

    public void refreshViews() {
        updateFloatView();
        updateAbstractView();
    }

    /**
     * Overwrites the whole mask, so the full-screen and TalkBack bits are cleared and only bit 1
     * reflects the keyguard.
     */
    public void resetVisibility() {
        this.visibleFlags = FloatTaskUtils.isKeyguardLocked(this.context) ? 1 : 0;
        FloatTaskLog.info(TAG, "resetVisibility: " + this.visibleFlags);
    }

    /**
     * Saves the dropped position as a fraction of the enabled area, which addViewToWindow reads
     * back, and reports it as a column out of 8 and a row out of 12. For example, x = 540 with
     * offset 60 and size 960 gives 0.5, so column 4. Edge tracking is cleared so a later nav bar
     * change will not undo the drag.
     */
    public void reportDragEnd() {
        this.edgeCollidedSafeTrack = false;
        double xScale;
        double yScale = 0.5d;
        if (this.enableSizeX > 0.0f) {
            xScale = (this.positions[0] - this.offsetX) / this.enableSizeX;
        } else {
            xScale = 0.5d;
        }
        if (this.enableSizeY > 0.0f) {
            yScale = (this.positions[1] - this.offsetY) / this.enableSizeY;
        }
        this.guidePrefs.setFloatScale((float) xScale, (float) yScale);
        double centerX = Math.ceil(xScale * 8.0d);
        double centerY = Math.ceil(yScale * 12.0d);
        FloatTaskLayoutParams params = new FloatTaskLayoutParams();
        params.setCenterX(centerX);
        params.setCenterY(centerY);
        params.setScreenWidth(screenSize.x);
        params.setScreenHeight(screenSize.y);
        params.setOrientation(screenOrientation);
        FloatTaskReporter.reportEventJson(this.context, 139, params.toJson());
        this.lastPositions[0] = this.positions[0];
        this.lastPositions[1] = this.positions[1];
    }

    /**
     * Immersive full screen sets bit 2. Outside the keyguard, and when mode is false, a one-time
     * toast is shown, and the preference keeps it from showing again. E-ink devices ignore the
     * call.
     */
    public void setFullScreen(boolean fullscreen, boolean mode) {
        if (EinkUtils.isEinkSupported()) {
            return;
        }
        setViewVisibleFlag(!fullscreen, 2);
        boolean isKeyguardLocked = GestureManager.getInstance().isKeyguardLocked();
        FloatTaskLog.info(TAG,
                "setFullScreen:isImmersiveFullScreen=" + fullscreen + "isKeyguardLocked = " + isKeyguardLocked);
        if (fullscreen && !isKeyguardLocked && !mode && !this.guidePrefs.isToastFullscreen()) {
            Toast.makeText(this.context, R.string.toast_fullscreen, Toast.LENGTH_LONG).show();
            this.guidePrefs.setToastFullscreen(true);
        }
    }

    /**
     * Setting a hold mask can only hide the views here. They become visible again on the next
     * setViewVisibleFlag() change.
     */
    public void setHoldFlag(int flag) {
        this.holdFlag = flag;
        if ((flag & this.visibleFlags) != 0) {
            setViewVisible(false);
        }
    }

    /**
     * The bar counts as visible only when the setting allows it and the argument is false.
     */
    public void setNavBarVisibleFromUser(boolean isVisible) {
        setNavigationBarVisible(this.navBarVisibleSetting && !isVisible);
    }

    /**
     * Used only before Android R. true attaches the listener; false detaches it only while the
     * float view is visible, and otherwise the current listener stays.
     */
    public void setSystemUiListener(boolean visible) {
        if (this.floatView != null && !this.statusBarFromBinder) {
            if (visible) {
                this.floatView.setOnSystemUiVisibilityChangeListener(this.uiVisibilityListener);
            } else if (this.floatView.getVisibility() == View.VISIBLE) {
                this.floatView.setOnSystemUiVisibilityChangeListener(null);
            } else {
                FloatTaskLog.info(TAG, "setOnSystemUiVisibilityChangeListener is other");
            }
        }
    }
}
