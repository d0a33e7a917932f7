/*
 * Holds the geometry of a row or column of dots with one wide selected item, plus the focus
 * rectangle drawn over it. After the dot count, radius or diameter, item size and gaps are set,
 * initCenters and initOffsets build per-dot tables of three positions each, one table horizontal
 * and one vertical. The getters read those tables by logical index, mirror it to row dotCount - 1
 * - index under RTL, and return 0 when a table is unbuilt or the row is missing. refresh turns the
 * tables into resting dot positions and a focus rectangle for the current index.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import android.graphics.RectF;

import java.util.concurrent.ConcurrentHashMap;

class DotsLayoutState {

    private int startIndex;

    /**
     * Under RTL every table getter reads row dotCount - 1 - index, so logical index 0 maps to the
     * last physical row. The rect setters and getters also swap which physical edge they use.
     */
    private boolean isRtl;

    /**
     * Only positive counts are stored, so this stays 0 until the first valid count; it sizes every
     * table and array built here.
     */
    private int dotCount;

    private int dotSpacing;

    /**
     * One position per dot. refresh and setDotPositions replace the whole array by reference,
     * while setDotPosition edits it in place and ignores indices outside it.
     */
    private float[] dotPositions;

    private float xOffset;

    private float radius;

    private float dotDiameter;

    private float scrollOffset;

    private float itemWidth;

    private float itemHeight;

    private int itemSpacing;

    private int verticalGap;

    private boolean animating;

    /**
     * One row per physical dot, holding horizontal centres. Column [0] is the centre of the dot's
     * wide slot when it is the selected item. Column [1] is where it rests when the selected item
     * lies after it, and column [2] where it rests when the selected item lies before it.
     */
    private float[][] centerXs;

    /**
     * Vertical counterpart of centerXs, with the same column meaning, built by initOffsets from
     * itemHeight, dotDiameter and verticalGap.
     */
    private float[][] offsets;

    /**
     * Vertical slot edges per row: [0] the start of a tall slot of itemHeight, [1] its end, [2]
     * its middle.
     */
    private float[][] leftBounds;

    /**
     * Horizontal slot edges per row: [0] the left edge of a wide slot of itemWidth, [1] its right
     * edge, [2] its midpoint. Rows step by itemSpacing plus one dot diameter.
     */
    private float[][] rightBounds;

    /**
     * Map from boxed dot index to boxed float, created on the first putOverride; removeOverride
     * and clearOverrides do nothing while it is null.
     */
    private ConcurrentHashMap valueOverrides;

    /**
     * -1 means no dot is current; refresh then hides the focus.
     */
    private int currentIndex = -1;

    /**
     * Written by setBounds and setBoundsFrom exactly as given, with no RTL swap; copy writes its
     * values into the copy's own RectF.
     */
    private RectF bounds = new RectF();

    /**
     * setLeftRect, setRightRect and setDragBounds write logical edges here, so the start edge
     * lands on rect.right under RTL.
     */
    private RectF indicatorRect = new RectF();

    /**
     * Colour of the focus.
     */
    private int color;

    /**
     * Logical start and end edges of the focus (in RTL the start is the right edge), and its top
     * and bottom.
     */
    private float startX;

    private float startY;

    private float endX;

    private float endY;

    /**
     * Whether the focus is drawn; refresh sets it when the current index names a dot.
     */
    private boolean focusState;

    /**
     * Press progress of the focus dot, 0 at rest.
     */
    private float focusProgress;

    /**
     * Returns the midpoint column [2] of the mirrored row, or 0 when the row is missing. It reads
     * the horizontal rightBounds table when forward is true and the vertical leftBounds table
     * otherwise. Example in LTR with startX 0, itemWidth 20, radius 4 and itemSpacing 6: forward
     * for index 1 gives 24.
     */
    public float getLimitForDirection(boolean forward, int dotIndex) {
        float result = 0.0f;
        if (forward) {
            if (this.isRtl) {
                dotIndex = (this.dotCount - 1) - dotIndex;
            }
            if (!isOutOfRange(this.rightBounds, dotIndex)) {
                result = this.rightBounds[dotIndex][2];
            }
        } else {
            if (this.isRtl) {
                dotIndex = (this.dotCount - 1) - dotIndex;
            }
            if (!isOutOfRange(this.leftBounds, dotIndex)) {
                result = this.leftBounds[dotIndex][2];
            }
        }
        return result;
    }

    /**
     * Arrays are shared with the copy (dotPositions and all four tables), so setDotPosition on
     * either object changes both. bounds and indicatorRect instead get the copy's own RectF with
     * copied edges. valueOverrides and animating are not carried over, so the copy starts with no
     * overrides and not animating.
     */
    public DotsLayoutState copy() {
        DotsLayoutState copied = new DotsLayoutState();
        copied.startIndex = this.startIndex;
        copied.dotSpacing = this.dotSpacing;
        copied.dotPositions = this.dotPositions;
        copied.xOffset = this.xOffset;
        copied.radius = this.radius;
        copied.scrollOffset = this.scrollOffset;
        copied.currentIndex = this.currentIndex;
        copied.isRtl = this.isRtl;
        int dotCount = this.dotCount;
        if (dotCount > 0) {
            copied.dotCount = dotCount;
        }
        copied.itemWidth = this.itemWidth;
        copied.dotDiameter = this.dotDiameter;
        copied.verticalGap = this.verticalGap;
        copied.itemSpacing = this.itemSpacing;
        copied.centerXs = this.centerXs;
        copied.offsets = this.offsets;
        copied.rightBounds = this.rightBounds;
        copied.leftBounds = this.leftBounds;
        copied.itemHeight = this.itemHeight;
        if (this.bounds != null && copied.bounds != null) {
            copied.bounds.left = this.bounds.left;
            copied.bounds.top = this.bounds.top;
            copied.bounds.right = this.bounds.right;
            copied.bounds.bottom = this.bounds.bottom;
        }
        if (this.indicatorRect != null && copied.indicatorRect != null) {
            copied.indicatorRect.left = this.indicatorRect.left;
            copied.indicatorRect.top = this.indicatorRect.top;
            copied.indicatorRect.right = this.indicatorRect.right;
            copied.indicatorRect.bottom = this.indicatorRect.bottom;
        }
        copied.color = this.color;
        copied.startX = this.startX;
        copied.startY = this.startY;
        copied.endX = this.endX;
        copied.endY = this.endY;
        copied.focusState = this.focusState;
        copied.focusProgress = this.focusProgress;
        return copied;
    }

    public void setItemWidth(float itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setScrollOffset(float scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public float getScrollOffset() {
        return this.scrollOffset;
    }

    /**
     * Writes the logical end edge, rect.right in LTR and rect.left in RTL; getRectLeft reads this
     * same edge back.
     */
    public void setRightRect(float right) {
        if (this.isRtl) {
            this.indicatorRect.left = right;
        } else {
            this.indicatorRect.right = right;
        }
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    /**
     * Picks the column from where index sits relative to dragStartIndex. After it, the dot rests
     * past the wide item ([2] in LTR); before it, the dot rests ahead of it ([1] in LTR); when
     * equal, the slot centre [0] is used. Under RTL the row is mirrored and the [1]/[2] choice
     * swaps. Example in LTR with startX 0, itemWidth 20, radius 4, itemSpacing 6, three dots and
     * dragStartIndex 1: index 0 gives 4, index 1 gives 24 and index 2 gives 44.
     */
    public float getCenterXOnDrag(int index, int dragStartIndex) {
        int targetIndex = index;
        if (this.isRtl) {
            targetIndex = (this.dotCount - 1) - index;
        }
        if (isOutOfRange(this.centerXs, targetIndex)) {
            return 0.0f;
        }
        if (index > dragStartIndex) {
            return this.centerXs[targetIndex][!this.isRtl ? 2 : 1];
        }
        if (index < dragStartIndex) {
            return this.centerXs[targetIndex][this.isRtl ? 2 : 1];
        }
        return this.centerXs[targetIndex][0];
    }

    /**
     * Returns the slot centre [0] of the mirrored row, whichever dot is selected; 0 when
     * initCenters has not run or the index is outside the table.
     */
    public float getCenterX(int index) {
        int targetIndex = index;
        if (this.isRtl) {
            targetIndex = (this.dotCount - 1) - index;
        }
        if (isOutOfRange(this.centerXs, targetIndex)) {
            return 0.0f;
        }
        return this.centerXs[targetIndex][0];
    }

    public float getRectBottom() {
        return this.indicatorRect.bottom;
    }

    /**
     * Vertical counterpart of getRightLimit: the slot end [1] in LTR and the slot start [0] under
     * RTL, with the same row mirroring.
     */
    public float getLeftLimit(int index) {
        int targetIndex = index;
        if (this.isRtl) {
            targetIndex = (this.dotCount - 1) - index;
        }
        if (isOutOfRange(this.leftBounds, targetIndex)) {
            return 0.0f;
        }
        return this.leftBounds[targetIndex][!this.isRtl ? 1 : 0];
    }

    /**
     * A second put for the same index replaces the earlier value.
     */
    public void putOverride(int index, float value) {
        if (this.valueOverrides == null) {
            this.valueOverrides = new ConcurrentHashMap();
        }
        this.valueOverrides.put(index, value);
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Every table read passes through here: a null table, before initCenters or initOffsets, or an
     * index outside its rows counts as out of range, and callers then return 0.
     */
    private boolean isOutOfRange(float[][] source, int index) {
        return source == null || index < 0 || index >= source.length;
    }

    /**
     * Keeps the given RectF itself, so the rect setters here later write into the caller's object.
     */
    public void setIndicatorRect(RectF rect) {
        this.indicatorRect = rect;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setVerticalGap(int verticalGap) {
        this.verticalGap = verticalGap;
    }

    /**
     * Needs dotCount of at least 1, and radius, itemWidth and itemSpacing set first, because row 0
     * is written unconditionally and later rows are built from those sizes. Example with startX 0,
     * itemWidth 20, radius 4, itemSpacing 6 and three dots: rightBounds rows are {0,20,10},
     * {14,34,24} and {28,48,38}, and centerXs rows are {10,4,10}, {24,18,30} and {38,38,44}.
     */
    public void initCenters(float startX) {
        this.centerXs = new float[this.dotCount][3];
        float[][] localRight = new float[this.dotCount][3];
        this.rightBounds = localRight;
        localRight[0][0] = startX;
        localRight[0][1] = startX + this.itemWidth;
        localRight[0][2] = (localRight[0][0] + localRight[0][1]) / 2.0f;
        this.centerXs[0][1] = startX + this.radius;
        this.centerXs[0][0] = (this.itemWidth / 2.0f) + startX;
        // Row 0 has no slot before it, so column [2] takes its slot centre.
        this.centerXs[0][2] = this.centerXs[0][0];
        float gapWidth = this.radius * 2.0f;
        for (int index = 1; index < this.dotCount; index++) {
            this.rightBounds[index][0] = this.rightBounds[index - 1][0] + this.itemSpacing + gapWidth;
            this.rightBounds[index][1] = this.rightBounds[index - 1][1] + this.itemSpacing + gapWidth;
            this.rightBounds[index][2] = this.rightBounds[index - 1][2] + this.itemSpacing + gapWidth;
            this.centerXs[index][1] = this.centerXs[index - 1][1] + this.itemSpacing + gapWidth;
            // Slot centre: index steps of one dot diameter plus one itemSpacing past startX, then
            // half an item.
            this.centerXs[index][0] =
                    (this.itemWidth / 2.0f) + ((index * gapWidth) + ((this.itemSpacing * index) + startX));
            // Resting spot after the wide item: index gaps, the wide item, index - 1 earlier dots,
            // then this dot's radius. For index 1 in the example this is 6 + 20 + 4 = 30.
            this.centerXs[index][2] =
                    ((index - 1) * gapWidth) + (((this.itemSpacing * index) + startX) + this.itemWidth + this.radius);
            // The last row has no slot after it, so column [1] takes its slot centre, replacing
            // the value computed by stepping (32 becomes 38 in the example).
            if (index == this.dotCount - 1) {
                this.centerXs[index][1] = this.centerXs[index][0];
            }
        }
    }

    public int getDotSpacing() {
        return this.dotSpacing;
    }

    public void setDotSpacing(int dotSpacing) {
        this.dotSpacing = dotSpacing;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setDotDiameter(float dotDiameter) {
        this.dotDiameter = dotDiameter;
    }

    public ConcurrentHashMap getValueOverrides() {
        return this.valueOverrides;
    }

    public void setRtl(boolean isRtl) {
        this.isRtl = isRtl;
    }

    public void setDotPositions(float[] dotPositions) {
        this.dotPositions = dotPositions;
    }

    public float getXOffset() {
        return this.xOffset;
    }

    public void setItemHeight(float itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setDotPosition(int index, float position) {
        if (this.dotPositions != null && index >= 0 && index < this.dotPositions.length) {
            this.dotPositions[index] = position;
        }
    }

    /**
     * Checks whether positions match the resting layout for dragIndex within 1.0 per dot, skipping
     * the dragged dot. direction true compares against the horizontal table and false against the
     * vertical one. Missing tables, or a length other than dotCount, count as compatible. In the
     * example with dragIndex 1, {4, 99, 44.5} passes and {4, 24, 46} fails.
     */
    public boolean isCompatible(boolean direction, int dragIndex, float[] positions) {
        if (this.centerXs == null || this.offsets == null || positions == null
                || positions.length != this.dotCount) {
            return true;
        }
        for (int i = 0; i < this.dotCount; i++) {
            if (dragIndex != i) {
                float distance = direction ? getCenterXOnDrag(i, dragIndex) : getOffsetOnDrag(i, dragIndex);
                if (Math.abs(distance - positions[i]) > 1.0f) {
                    return false;
                }
            }
        }
        return true;
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    /**
     * Vertical counterpart of getCenterXOnDrag, with the same column choice and RTL mirroring; 0
     * when initOffsets has not run.
     */
    public float getOffsetOnDrag(int index, int dragStartIndex) {
        int targetIndex = index;
        if (this.isRtl) {
            targetIndex = (this.dotCount - 1) - index;
        }
        if (isOutOfRange(this.offsets, targetIndex)) {
            return 0.0f;
        }
        if (index > dragStartIndex) {
            return this.offsets[targetIndex][!this.isRtl ? 2 : 1];
        }
        if (index < dragStartIndex) {
            return this.offsets[targetIndex][this.isRtl ? 2 : 1];
        }
        return this.offsets[targetIndex][0];
    }

    /**
     * Under RTL the left argument lands on rect.right and the right argument on rect.left, so
     * callers pass logical start and end edges; top and bottom are written as given.
     */
    public void setDragBounds(float left, float top, float right, float bottom) {
        if (this.isRtl) {
            this.indicatorRect.right = left;
        } else {
            this.indicatorRect.left = left;
        }
        this.indicatorRect.top = top;
        if (this.isRtl) {
            this.indicatorRect.left = right;
        } else {
            this.indicatorRect.right = right;
        }
        this.indicatorRect.bottom = bottom;
    }

    /**
     * Logical start edge of the wide slot: the left edge [0] in LTR, the right edge [1] of the
     * mirrored row in RTL. refresh uses it as the focus start; for index 1 in the LTR example it
     * is 14.
     */
    public float getRightLimitEnd(int index) {
        int targetIndex = index;
        if (this.isRtl) {
            targetIndex = (this.dotCount - 1) - index;
        }
        if (isOutOfRange(this.rightBounds, targetIndex)) {
            return 0.0f;
        }
        return this.rightBounds[targetIndex][this.isRtl ? 1 : 0];
    }

    public RectF getRect() {
        return this.indicatorRect;
    }

    public void setAnimating(boolean isAnimating) {
        this.animating = isAnimating;
    }

    /**
     * Reads column [2] in LTR and column [1] under RTL; getOffsetEnd reads the other one, so the
     * pair swaps with direction.
     */
    public float getOffsetStart(int index) {
        int targetIndex = index;
        if (this.isRtl) {
            targetIndex = (this.dotCount - 1) - index;
        }
        if (isOutOfRange(this.offsets, targetIndex)) {
            return 0.0f;
        }
        return this.offsets[targetIndex][this.isRtl ? 1 : 2];
    }

    public float getOffsetEnd(int index) {
        int targetIndex = index;
        if (this.isRtl) {
            targetIndex = (this.dotCount - 1) - index;
        }
        if (isOutOfRange(this.offsets, targetIndex)) {
            return 0.0f;
        }
        return this.offsets[targetIndex][this.isRtl ? 2 : 1];
    }

    public void setRectBottom(float bottom) {
        this.indicatorRect.bottom = bottom;
    }

    public boolean isAnimating() {
        return this.animating;
    }

    public void clearOverrides() {
        if (this.valueOverrides != null) {
            this.valueOverrides.clear();
        }
    }

    public RectF getBounds() {
        return this.bounds;
    }

    /**
     * True measures across, giving the gap from a wide slot's edge to a centred dot: itemWidth / 2
     * - radius, so 20 / 2 - 4 = 6. False measures down: (itemHeight - dotDiameter) / 2.
     */
    public float getSelectedOffset(boolean direction) {
        return direction ? (this.itemWidth / 2.0f) - this.radius : (this.itemHeight - this.dotDiameter) / 2.0f;
    }

    public int getStartIndex() {
        return this.startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setRectTop(float top) {
        this.indicatorRect.top = top;
    }

    /**
     * Returns the edge setRightRect writes (right in LTR, left in RTL), not the physical left.
     */
    public float getRectLeft() {
        return this.isRtl ? this.indicatorRect.left : this.indicatorRect.right;
    }

    public void setBounds(float left, float top, float right, float bottom) {
        if (this.bounds == null) {
            this.bounds = new RectF();
        }
        this.bounds.left = left;
        this.bounds.top = top;
        this.bounds.right = right;
        this.bounds.bottom = bottom;
    }

    /**
     * Copies the values, so later changes to source do not reach bounds; source must not be null.
     */
    public void setBoundsFrom(RectF source) {
        if (this.bounds == null) {
            this.bounds = new RectF();
        }
        this.bounds.left = source.left;
        this.bounds.top = source.top;
        this.bounds.right = source.right;
        this.bounds.bottom = source.bottom;
    }

    /**
     * Returns one vertical resting position per dot for the given dragged index, in an array of
     * length dotCount.
     */
    public float[] getOffsetsOnDrag(int dragStartIndex) {
        float[] offsets = new float[this.dotCount];
        for (int i = 0; i < this.dotCount; i++) {
            offsets[i] = getOffsetOnDrag(i, dragStartIndex);
        }
        return offsets;
    }

    /**
     * True both before the first putOverride and after the map has been emptied.
     */
    public boolean hasNoOverrides() {
        return this.valueOverrides == null || this.valueOverrides.size() == 0;
    }

    /**
     * True returns the horizontal slot start and false the vertical one; each returns 0 before its
     * table exists.
     */
    public float getPosition(boolean direction, int index) {
        return direction ? getRightLimitEnd(index) : getLeftLimitEnd(index);
    }

    /**
     * Same construction as initCenters along the vertical axis, stepping by verticalGap +
     * dotDiameter and using itemHeight for the tall slot; it has the same preconditions. With
     * startY 0, itemHeight 20, dotDiameter 8 and verticalGap 6, the first two rows are leftBounds
     * {0,20,10}, {14,34,24} and offsets {10,4,10}, {24,18,30}.
     */
    public void initOffsets(float startY) {
        this.offsets = new float[this.dotCount][3];
        float[][] localLeft = new float[this.dotCount][3];
        this.leftBounds = localLeft;
        localLeft[0][0] = startY;
        localLeft[0][1] = startY + this.itemHeight;
        localLeft[0][2] = localLeft[0][0] + (this.itemHeight / 2.0f);
        this.offsets[0][1] = (this.dotDiameter / 2.0f) + startY;
        this.offsets[0][0] = (this.itemHeight / 2.0f) + startY;
        this.offsets[0][2] = this.offsets[0][0];
        for (int index = 1; index < this.dotCount; index++) {
            float gapHeight = this.dotDiameter;
            this.leftBounds[index][0] = this.leftBounds[index - 1][0] + this.verticalGap + gapHeight;
            this.leftBounds[index][1] = this.leftBounds[index - 1][1] + this.verticalGap + gapHeight;
            this.leftBounds[index][2] = this.leftBounds[index - 1][2] + this.verticalGap + gapHeight;
            this.offsets[index][1] = this.offsets[index - 1][1] + this.verticalGap + gapHeight;
            this.offsets[index][0] =
                    (this.itemHeight / 2.0f) + ((index * gapHeight) + ((this.verticalGap * index) + startY));
            // The dot after the tall slot rests half a diameter past the slot end plus the earlier
            // dots: 4 + 6 + 20 = 30 for index 1 in the example.
            this.offsets[index][2] = ((index - 1) * gapHeight)
                    + ((gapHeight / 2.0f) + (((this.verticalGap * index) + startY) + this.itemHeight));
            if (index == this.dotCount - 1) {
                this.offsets[index][1] = this.offsets[index][0];
            }
        }
    }

    /**
     * Returns the slot end edge from the horizontal table when forward is true, and from the
     * vertical one otherwise.
     */
    public float getRightOrLeft(boolean forward, int dotIndex) {
        return forward ? getRightLimit(dotIndex) : getLeftLimit(dotIndex);
    }

    /**
     * Logical end edge of the wide slot: the right edge [1] in LTR, the left edge [0] of the
     * mirrored row in RTL; 34 for index 1 in the LTR example.
     */
    public float getRightLimit(int index) {
        int targetIndex = index;
        if (this.isRtl) {
            targetIndex = (this.dotCount - 1) - index;
        }
        if (isOutOfRange(this.rightBounds, targetIndex)) {
            return 0.0f;
        }
        return this.rightBounds[targetIndex][!this.isRtl ? 1 : 0];
    }

    public float[] getDotPositions() {
        return this.dotPositions;
    }

    /**
     * Gives the resting positions for every dot with dragStartIndex as the wide one: horizontal
     * when direction is true, vertical otherwise.
     */
    public float[] getCenterXArray(boolean direction, int dragStartIndex) {
        float[] centerXs = new float[this.dotCount];
        for (int i = 0; i < this.dotCount; i++) {
            centerXs[i] = direction ? getCenterXOnDrag(i, dragStartIndex) : getOffsetOnDrag(i, dragStartIndex);
        }
        return centerXs;
    }

    /**
     * Zero or negative counts keep the previous count. The tables keep their old size until
     * initCenters or initOffsets run again, which is why every getter checks bounds.
     */
    public void setDotCount(int dotCount) {
        if (dotCount > 0) {
            this.dotCount = dotCount;
        }
    }

    public float getRadius() {
        return this.radius;
    }

    public float getRectTop() {
        return this.indicatorRect.top;
    }

    /**
     * The int is boxed to Integer, matching the keys putOverride stored.
     */
    public void removeOverride(int index) {
        if (this.valueOverrides != null) {
            this.valueOverrides.remove(index);
        }
    }

    /**
     * Builds a new horizontal array on each call; refresh stores it as dotPositions.
     */
    public float[] getCenterXs(int dragStartIndex) {
        float[] centerXs = new float[this.dotCount];
        for (int i = 0; i < this.dotCount; i++) {
            centerXs[i] = getCenterXOnDrag(i, dragStartIndex);
        }
        return centerXs;
    }

    /**
     * Writes the logical start edge, rect.left in LTR and rect.right in RTL; getRectRight reads it
     * back.
     */
    public void setLeftRect(float left) {
        if (this.isRtl) {
            this.indicatorRect.right = left;
        } else {
            this.indicatorRect.left = left;
        }
    }

    public float getRectRight() {
        return this.isRtl ? this.indicatorRect.right : this.indicatorRect.left;
    }

    /**
     * Vertical slot start: column [0] in LTR and [1] under RTL.
     */
    public float getLeftLimitEnd(int index) {
        int targetIndex = index;
        if (this.isRtl) {
            targetIndex = (this.dotCount - 1) - index;
        }
        if (isOutOfRange(this.leftBounds, targetIndex)) {
            return 0.0f;
        }
        return this.leftBounds[targetIndex][this.isRtl ? 1 : 0];
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getStartX() {
        return this.startX;
    }

    public float getEndX() {
        return this.endX;
    }

    public float getStartY() {
        return this.startY;
    }

    public float getEndY() {
        return this.endY;
    }

    /**
     * Only stores the values; refresh sets these together with indicatorRect so that they agree.
     */
    public void setCoordinates(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    /**
     * Writes the rect's edges as they are, without the RTL swap of setDragBounds.
     */
    public void setFocusBounds(float left, float top, float right, float bottom) {
        this.indicatorRect.set(left, top, right, bottom);
    }

    public boolean getFocusState() {
        return this.focusState;
    }

    public void setFocusState(boolean focusState) {
        this.focusState = focusState;
    }

    public float getFocusProgress() {
        return this.focusProgress;
    }

    public void setFocusProgress(float focusProgress) {
        this.focusProgress = focusProgress;
    }

    /**
     * Puts the dots and the focus at rest for the current index, from the tables initCenters built:
     * the focus spans that dot's slot, the other dots sit packed around it. Without tables or with
     * an index outside them, the focus is hidden and nothing else changes.
     */
    public void refresh() {
        if (this.centerXs == null || this.currentIndex < 0 || this.currentIndex >= this.dotCount) {
            this.focusState = false;
            return;
        }
        // With the example and current index 1 this gives {4, 24, 44}.
        this.dotPositions = getCenterXs(this.currentIndex);
        // Start and end of the wide slot, 14 and 34 in the LTR example. Under RTL, start is the
        // larger x, and setLeftRect and setRightRect put each value on the matching physical edge.
        float start = getRightLimitEnd(this.currentIndex);
        float end = getRightLimit(this.currentIndex);
        setLeftRect(start);
        setRightRect(end);
        // Top and bottom come from the rect as already set, because refresh never writes them;
        // they must be set earlier, for instance by setDragBounds or setRectTop and setRectBottom.
        setCoordinates(start, this.indicatorRect.top, end, this.indicatorRect.bottom);
        this.focusState = true;
    }
}
