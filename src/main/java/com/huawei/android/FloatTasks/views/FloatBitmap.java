/*
 * Loads an image from the config path for a name and keeps centred source and destination
 * rectangles for drawing it. Both rectangles stay empty until updateRects is called with a centre.
 * containsPoint checks against any given centre and does not touch the rectangles.
 */
package com.huawei.android.FloatTasks.views;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.huawei.android.FloatTasks.eink.EinkUtils;

public class FloatBitmap {
    private Bitmap bitmap;

    private Rect srcRect, dstRect;

    public FloatBitmap(String name) {
        String path = EinkUtils.getConfigPath(name);
        // Drawable.createFromPath returns null for a missing or unreadable file, and the
        // instanceof check then also yields null.
        Drawable drawable = Drawable.createFromPath(path);
        // bitmap is null when the path does not yield a BitmapDrawable. Callers must check
        // getBitmap before using the size, rect or hit-test methods, which read the bitmap
        // directly.
        this.bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;

        this.srcRect = new Rect();
        this.dstRect = new Rect();
    }

    /**
     * Example: a 40x20 bitmap centred at (100,50) gives a destination of (80,40) to (120,60). With
     * an odd width of 41, the integer division 41/2 = 20 still gives 80 to 120.
     */
    public void updateRects(int centerX, int centerY) {
        this.srcRect.set(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        this.dstRect.set(centerX - this.bitmap.getWidth() / 2, centerY - this.bitmap.getHeight() / 2,
            centerX + this.bitmap.getWidth() / 2, centerY + this.bitmap.getHeight() / 2);
    }

    /**
     * The edges are inclusive: a 40-wide bitmap centred at x = 100 accepts x from 80 to 120, which
     * is 41 positions.
     */
    public boolean containsPoint(int x, int y, int centerX, int centerY) {
        return x >= centerX - this.bitmap.getWidth() / 2
            && x <= this.bitmap.getWidth() / 2 + centerX
            && y >= centerY - this.bitmap.getHeight() / 2
            && y <= this.bitmap.getHeight() / 2 + centerY;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public Rect getSrcRect() {
        return this.srcRect;
    }

    public Rect getDstRect() {
        return this.dstRect;
    }

    public int getWidth() {
        return this.bitmap.getWidth();
    }

    public int getHeight() {
        return this.bitmap.getHeight();
    }
}
