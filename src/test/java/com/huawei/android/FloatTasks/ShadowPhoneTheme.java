/*
 * Replaces Resources.Theme.resolveAttribute inside Robolectric: one attribute id is answered with
 * a framework dimension, and every other id goes to the real implementation through a direct
 * reflector call.
 */
package com.huawei.android.FloatTasks;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;
import android.util.TypedValue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stands in for a piece of the phone that this host lacks: the phone framework's own theme
 * attribute 33620213 (0x020100F5, of the framework extension's resource package 0x02), the corner
 * radius of the rounded background behind the guide's settings link (RoundBackgroundSpan). This
 * shadow of Resources.Theme answers that attribute with a dimension of the host's framework and
 * hands every other attribute on to the real theme. Registered for every run in
 * robolectric.properties.
 */
@Implements(Resources.Theme.class)
public class ShadowPhoneTheme {
    private static final int LINK_CORNER_RADIUS = 33620213;

    @RealObject
    private Resources.Theme realTheme;

    @Implementation
    protected boolean resolveAttribute(int resid, TypedValue outValue, boolean resolveRefs) {
        if (resid == LINK_CORNER_RADIUS) {
            // Fills outValue from the framework's dimension, resolving references, and reports the
            // attribute as found, so callers read a real dimension rather than a missing one.
            realTheme.getResources().getValue(android.R.dimen.system_app_widget_inner_radius, outValue, true);
            return true;
        }
        // @Direct calls the original method and bypasses this shadow; calling resolveAttribute
        // plainly would come back here.
        return reflector(ThemeReflector.class, realTheme).resolveAttribute(resid, outValue, resolveRefs);
    }

    @ForType(Resources.Theme.class)
    interface ThemeReflector {
        @Direct
        boolean resolveAttribute(int resid, TypedValue outValue, boolean resolveRefs);
    }
}
