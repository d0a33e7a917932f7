/*
 * Draws a rounded highlight behind a character range of a text, line by line, as a
 * LineBackgroundSpan. The layout calls drawBackground for each line with that line's offsets and
 * bounds. The method skips lines outside the range, measures where the range starts and ends
 * within the line, and draws a rounded rect widened by the radius. Highlighting is toggled from
 * outside via setHighlighted; when it is off, the same rect is drawn transparent.
 */
package com.huawei.android.FloatTasks.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

import com.huawei.android.FloatTasks.FloatTaskApp;
import com.huawei.android.FloatTasks.FloatTaskLog;

public class RoundBackgroundSpan implements LineBackgroundSpan {
    /**
     * 圆角
     */
    private int radius;

    /**
     * 高亮颜色
     */
    private int highlightColor;

    // 左右边
    private int left = 0;
    /**
     * Scratch values overwritten on each drawBackground call.
     */
    private int right = 0;

    // 高亮文字范围
    private int start;
    /**
     * Offsets into the whole text, compared against each line's start and end offsets.
     */
    private int end;

    // 是否高亮
    private boolean highlighted = false;

    public RoundBackgroundSpan(int radius, int highlightColor, int start, int end) {
        this.radius = radius;
        this.highlightColor = highlightColor;
        this.start = start;
        this.end = end;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline,
                               int bottom, CharSequence text, int start, int end, int lnum) {
        if (c == null || p == null || text == null) {
            FloatTaskLog.error("RoundBackgroundSpan",
                    "drawBackground canvas = " + c + " paint = " + p + " text = " + text);
            return;
        }
        // Lines wholly before or after the range draw nothing.
        if (this.end < start || this.start > end) {
            return;
        }
        int color = p.getColor();
        // The paint is shared with the text, so its color is saved above and restored after
        // drawing.
        p.setColor(highlighted ? highlightColor : Color.TRANSPARENT);

        // 从右到左布局
        Context context = FloatTaskApp.getLocalizedContext();
        // Direction comes from the app's localized context, not from the TextView's own layout
        // direction.
        if (context != null && (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_LAYOUTDIR_MASK) == Configuration.SCREENLAYOUT_LAYOUTDIR_RTL) {
            if (this.start >= start) {
                // In right-to-left text, the range's position is measured inward from the line's
                // right bound.
                this.right = right - (int) p.measureText(text, start, this.start);
            } else {
                this.right = right + radius;
            }

            if (this.end > end) {
                // When the range continues onto the next line, the rect runs past the left edge.
                this.left = -radius;
            } else {
                this.left = this.right - (int) p.measureText(text,
                        Math.max(this.start, start), this.end)
                        - (this.right > right ? radius : 0);
            }
        } else {
            if (this.start >= start) {
                // If the line starts at offset 0 and the range is 4 to 9, with chars 0 to 4
                // measuring 40, chars 4 to 9 measuring 50 and a radius of 8, then left is 40 and
                // right is 90, widened below to 32 and 98.
                this.left = (int) p.measureText(text, start, this.start);
            } else {
                // A range that began on an earlier line extends past this line's left edge.
                this.left = -radius;
            }

            if (this.end > end) {
                this.right = right + radius;
            } else {
                this.right = this.left + (int) p.measureText(text,
                        Math.max(this.start, start), this.end)
                        + (this.left < 0 ? radius : 0);
            }
        }

        // Both sides are widened by the radius so the rounded corners sit outside the text.
        this.left = this.left - radius;
        this.right = this.right + radius;
        c.drawRoundRect(this.left, top, this.right, bottom, radius, radius, p);
        p.setColor(color);
    }
}
