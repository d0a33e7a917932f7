// Stand-in for the phone's UI-kit theme helper: wraps a widget's context in the widget's own
// theme with android.view.ContextThemeWrapper, so its attributes resolve against that style.
package support.ui.theme.util;

import android.content.Context;
import android.view.ContextThemeWrapper;

public final class ThemeContextUtil {
    private ThemeContextUtil() {
    }

    public static Context wrapContext(Context context, int defStyleAttr, int themeResId) {
        return new ContextThemeWrapper(context, themeResId);
    }
}
