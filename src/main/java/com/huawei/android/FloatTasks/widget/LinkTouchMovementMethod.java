/*
 * Handles touches on a TextView so that a RoundBackgroundSpan under the finger is highlighted
 * while pressed. The highlight clears when the finger leaves the span or lifts. The event is
 * handed to LinkMovementMethod only on an action other than down or move while a span is still
 * active, so links fire only when the press stays on one span. Every non-null event is consumed.
 */
package com.huawei.android.FloatTasks.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.huawei.android.FloatTasks.FloatTaskLog;

public class LinkTouchMovementMethod extends LinkMovementMethod {
    /**
     * Span pressed by the current gesture, or null once it is released or left.
     */
    private RoundBackgroundSpan activeSpan;

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
        if (textView == null || spannable == null || event == null) {
            FloatTaskLog.error("LinkTouchMovementMethod",
                    "onTouchEvent textView = " + textView + " spannable = " + spannable + " event = " + event);
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The span at the down point becomes the active one; a down outside any span sets it
            // to null.
            activeSpan = getClickableSpan(textView, spannable, event);
            if (activeSpan != null) {
                activeSpan.setHighlighted(true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            RoundBackgroundSpan span = getClickableSpan(textView, spannable, event);
            // Moving off the active span cancels the highlight for the rest of the gesture, since
            // later moves never set it again.
            if (activeSpan != null && span != activeSpan) {
                activeSpan.setHighlighted(false);
                activeSpan = null;
                textView.invalidate();
            }
            // Returns early, so the invalidate below is skipped.
            return true;
        } else {
            if (activeSpan != null) {
                activeSpan.setHighlighted(false);
                // Super runs only when the press stayed on a span, so a lift elsewhere triggers no
                // link.
                super.onTouchEvent(textView, spannable, event);
            }
            activeSpan = null;
        }

        textView.invalidate();

        return true;
    }

    private RoundBackgroundSpan getClickableSpan(TextView textView, Spannable spannable, MotionEvent event) {
        // Converts view coordinates to layout coordinates by removing padding and adding scroll; a
        // touch at x 120 with 20 padding and 0 scroll gives 100.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        Layout layout = textView.getLayout();
        int position = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        RoundBackgroundSpan[] spans = spannable.getSpans(position, position, RoundBackgroundSpan.class);
        if (spans.length > 0) {
            RoundBackgroundSpan span = spans[0];
            // getSpans can return spans that touch the offset only at an edge, so the range is
            // checked again with both ends inclusive.
            if (position >= spannable.getSpanStart(span)
                    && position <= spannable.getSpanEnd(span)) {
                return spans[0];
            }
        }
        return null;
    }
}
