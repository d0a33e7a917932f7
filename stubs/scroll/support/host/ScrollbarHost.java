// Stand-in for the phone's scroll-support interface of views that host a UI-kit scrollbar
// themselves; no view here implements it, so the scrollbar attacher's plain ScrollView path runs.
package scroll.support.host;

import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarView;

public interface ScrollbarHost {
    void attachScrollbar(HwScrollbarView scrollbar, int type);
}
