/*
 * Places the floating ball and its expanded submenu, keeps a requested position on screen,
 * hit-tests touches and draws the icons. findButton turns a position (0 main, 1 to 4 submenu, 5
 * border) into an icon key from the dormant, expanded, selected and refresh-mode state. Submenu
 * offsets chain the heights of the currently chosen icons with gaps of 24, and getButtonCoord puts
 * them above or below baseY by direction. clampPosition leaves its result in posX, posY and
 * edgeState, while setBounds sets the base and inset that drawing and hit tests read.
 */
package com.huawei.android.FloatTasks.views;

import android.graphics.Canvas;
import android.graphics.Point;
import android.util.Pair;

import com.huawei.android.FloatTasks.eink.DisplayUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 悬浮球及其展开子按钮的布局、边界修正与绘制
 */
public class ButtonLayout {

    /**
     * Icon key with its asset file name; these keys are what findButton returns and what buttonMap
     * is keyed by.
     */
    private final List<Pair<Integer, String>> iconEntries;

    /**
     * Positions, not icon keys, drawn while collapsed.
     */
    private final int[] collapsedIds;

    /**
     * Positions drawn while expanded, in paint order, so later ones cover earlier ones where they
     * overlap.
     */
    private final int[] expandedIds;

    /**
     * Pairs each submenu position (first) with the category (second) that hitTestButtonId returns
     * and selectedKey is compared with; all four pairs are identities, so position and category
     * coincide.
     */
    private final List<Pair<Integer, Integer>> kindPairs;

    // 边界修正后的位置
    private int posX;

    /**
     * With posX, holds the result of the last clampPosition for getPosX and getPosY; baseX and
     * baseY do not change until setBounds.
     */
    private int posY;

    /**
     * Direction picked by the last clampPosition, 0 for a submenu above baseY and 1 for one below;
     * it reads 0 before the first call.
     */
    private int edgeState;

    /**
     * Icon key to bitmap, filled in the constructor and not modified by any method here.
     */
    private Map<Integer, FloatBitmap> buttonMap;

    // 绘制时的偏移量
    private int insetX;

    /**
     * With insetX, subtracted only when drawing; the containsPoint calls use baseX and button
     * coordinates without the inset.
     */
    private int insetY;

    // 当前位置
    private int baseX;

    /**
     * With baseX, the reference point of the main button; every position's y is measured from it.
     */
    private int baseY;

    // 按钮是否是展开状态
    private boolean expanded;

    // 当前已选中的子按钮
    private int selectedKey;

    // 区分刷新子按钮是普通刷新，智能刷新
    private int refreshMode;

    // 区分悬浮球方向
    private int direction;

    // 区分悬浮球是否为休眠状态
    private boolean dormant;

    public ButtonLayout() {
        iconEntries = Arrays.asList(new Pair<>(0, "default_floating_ball.png"),
                new Pair<>(1, "expand_submenu_floating_ball.png"), new Pair<>(2, "submenu_goback.png"),
                new Pair<>(3, "submenu_goback_selected.png"), new Pair<>(4, "submenu_gohome.png"),
                new Pair<>(5, "submenu_gohome_selected.png"),
                new Pair<>(6, "submenu_refresh.png"),
                new Pair<>(7, "submenu_refresh_selected.png"),
                new Pair<>(8, "submenu_normal_refresh_mode.png"),
                new Pair<>(9, "submenu_normal_refresh_mode_selected.png"),
                new Pair<>(10, "submenu_smart_refresh_mode.png"),
                new Pair<>(11, "submenu_smart_refresh_mode_selected.png"),
                new Pair<>(12, "submenu_border.png"),
                new Pair<>(13, "dormant_floating_ball.png"));
        // 收起的主按钮只显示一个主按钮即可
        collapsedIds = new int[]{0};
        // 展开状态先绘制边框，再绘制主按钮及子按钮
        expandedIds = new int[]{5, 0, 1, 2, 3, 4};
        // 确定按钮之间的映射关系
        kindPairs = Arrays.asList(new Pair<>(1, 1),
                new Pair<>(2, 2), new Pair<>(3, 3),
                new Pair<>(4, 4));

        // Each icon entry becomes a FloatBitmap built from its file name and stored under its icon
        // number; the map is sized to the entry count.
        buttonMap = new LinkedHashMap<>(iconEntries.size());
        iconEntries.forEach(entry -> buttonMap.put(entry.first, new FloatBitmap(entry.second)));

        this.baseX = 0;
        this.baseY = 0;
        this.insetX = 0;
        this.insetY = 0;
        this.expanded = false;
        // 0 matches none of the categories 1 to 4, so no submenu item starts highlighted.
        this.selectedKey = 0;
        // refreshMode 1 shows the smart refresh icons (10/11) at position 4 until
        // setRefreshMode(0) is called.
        this.refreshMode = 1;
        // 0 starts with the submenu above the ball.
        this.direction = 0;
        this.dormant = false;
    }

    private void drawButton(Canvas canvas, int buttonId) {
        // Positions without an icon are skipped. x is baseX minus insetX for every position and y
        // is the position's coordinate minus insetY; updateRects gets both before the bitmap is
        // drawn with its source and destination rects and no Paint.
        FloatBitmap buttonBitmap = findButton(buttonId).orElse(null);
        if (buttonBitmap != null) {
            buttonBitmap.updateRects(baseX - insetX, getButtonCoord(buttonId) - insetY);
            canvas.drawBitmap(buttonBitmap.getBitmap(), buttonBitmap.getSrcRect(), buttonBitmap.getDstRect(), null);
        }
    }

    // 位置 0 为主按钮，5 为展开边框，1~4 为子按钮；返回对应图标
    private Optional<FloatBitmap> findButton(int buttonId) {
        int targetKey;
        switch (buttonId) {
            // Dormant wins over expanded: a dormant ball shows icon 13 whether or not it is
            // expanded; otherwise 1 when expanded and 0 when collapsed.
            case 0 -> targetKey = dormant ? 13 : (expanded ? 1 : 0);
            case 5 -> targetKey = 12;
            default -> {
                targetKey = -1;
                // Positions 1 to 4 take the selected variant when selectedKey equals their
                // category. Example: position 2 with selectedKey 2 gives key 5, and with any other
                // key 4. Any other position id leaves targetKey at -1.
                for (Pair<Integer, Integer> kindPair : kindPairs) {
                    if (buttonId == kindPair.first) {
                        int category = kindPair.second;
                        boolean matched = selectedKey == category;
                        targetKey = switch (category) {
                            case 1 -> matched ? 3 : 2;
                            case 2 -> matched ? 5 : 4;
                            case 3 -> matched ? 7 : 6;
                            case 4 -> {
                                // Only refreshMode 0 shows the normal refresh icons; any other
                                // value shows the smart ones.
                                if (refreshMode == 0) {
                                    yield matched ? 9 : 8;
                                }
                                yield matched ? 11 : 10;
                            }
                            default -> -1;
                        };
                    }
                }
            }
        }
        // -1 gives an empty result, and ofNullable also covers a key absent from buttonMap.
        return targetKey != -1 ? Optional.ofNullable(buttonMap.get(targetKey)) : Optional.empty();
    }

    /**
     * 判断点击位置是否在展开边框之外
     * @param eventX 点击坐标值
     * @param eventY 点击坐标值
     * @return 是否在外
     */
    public boolean isOutsideHitArea(int eventX, int eventY) {
        // Without a border icon every point counts as outside. The border's box is anchored at
        // baseX and getButtonCoord(5), which sits the centre offset away from baseY.
        FloatBitmap button = findButton(5).orElse(null);
        if (button != null) {
            return !button.containsPoint(eventX, eventY, baseX, getButtonCoord(5));
        }
        return true;
    }

    /**
     * 点击事件检测，是否包含指定的按钮区域 ，明确用户具体在哪个按钮区域做点击
     * @param eventX 点击坐标值
     * @param eventY 点击坐标值
     * @return 具体按钮ID
     */
    public int hitTestButtonId(int eventX, int eventY) {
        // Checks positions in kindPairs order and returns the first hit's category; 0 means no
        // submenu icon holds the point. The expanded flag is not consulted.
        for (Pair<Integer, Integer> kindPair : kindPairs) {
            int btnId = kindPair.first;
            int category = kindPair.second;
            FloatBitmap button = findButton(btnId).orElse(null);
            if (button != null && button.containsPoint(eventX, eventY, baseX, getButtonCoord(btnId))) {
                return category;
            }
        }
        return 0;
    }

    /**
     * 移动过程中位置边界判断，区分边缘情况下的回弹效果
     * @param moveX 拖拽后坐标值
     * @param moveY 拖拽后坐标值
     * @param expandedFlag 是否为展开状态
     * @param keepDirection 是否保持当前展开方向
     * @param isDormant 是否为休眠状态，休眠状态下， 只需要考虑纵坐标即可
     * @return 状态或位置是否发生变化
     */
    public boolean clampPosition(int moveX, int moveY, boolean expandedFlag, boolean keepDirection, boolean isDormant) {
        final Point screenSize = DisplayUtils.getRealScreenSize();
        // A dormant ball skips horizontal clamping, so moveX passes through unchanged.
        if (!isDormant) {
            int leftOffset = (int) FloatViewManager.getInstance().getLeftOffset();
            int margin;
            // The margin is half the border bitmap's width plus 24 plus the left offset, or half
            // the main icon plus the offset when collapsed. The same margin applies at both edges.
            // Example: width 120 and offset 10 give 60 + 24 + 10 = 94, so on a 1080 wide screen
            // moveX stays within 94..986.
            if (expandedFlag) {
                margin = getBorderWidth() / 2 + 24 + leftOffset;
            } else {
                margin = getButton0Width() / 2 + leftOffset;
            }
            if (moveX - margin < 0) {
                moveX = margin;
            } else if (moveX + margin > screenSize.x) {
                moveX = screenSize.x - margin;
            }
        }
        // posX is stored before the vertical pass, and the vertical bounds never depend on it.
        posX = moveX;

        // Expanded bounds use the border extents from getButtonOffset. getStatusBarHeight() is added
        // to the top margin and the navigation bar height to the bottom margin.
        if (expandedFlag) {
            // With keepDirection the current direction is kept, so on that path edgeState always
            // equals direction.
            edgeState = direction;
            if (keepDirection) {
                // 保持当前方向，仅修正位置
                Point realScreenSize = DisplayUtils.getRealScreenSize();
                int statusBarHeight = FloatViewManager.getInstance().getStatusBarHeight();
                int navBarHeight = FloatViewManager.getInstance().getNavBarHeight();
                // Far extents use side 0 of the border and near ones side 1. Direction 0 puts the
                // far side above, so far is checked at the top and near at the bottom; other
                // directions mirror this. Example: border 600 high, centre offset 200 and status
                // bar 50 give farTop 550, so moveY 300 becomes 550.
                int farBottom = navBarHeight + getButtonOffset(0);
                int farTop = getButtonOffset(0) + statusBarHeight;
                int nearBottom = getButtonOffset(1) + navBarHeight;
                int nearTop = getButtonOffset(1) + statusBarHeight;
                if (edgeState == 0) {
                    if (moveY - farTop < 0) {
                        moveY = farTop;
                    } else if (moveY + nearBottom > realScreenSize.y) {
                        moveY = realScreenSize.y - nearBottom;
                    }
                } else {
                    if (moveY - nearTop < 0) {
                        moveY = nearTop;
                    } else if (moveY + farBottom > realScreenSize.y) {
                        moveY = realScreenSize.y - farBottom;
                    }
                }
            } else {
                // 上方空间不足时改为向下展开
                Point realScreenSize = DisplayUtils.getRealScreenSize();
                int statusBarHeight = FloatViewManager.getInstance().getStatusBarHeight();
                int navBarHeight = FloatViewManager.getInstance().getNavBarHeight();
                int farTop = getButtonOffset(0) + statusBarHeight;
                int nearTop = getButtonOffset(1) + statusBarHeight;
                int nearBottom = getButtonOffset(1) + navBarHeight;
                // Upward is tried first. If the far extent overflows the top, edgeState becomes 1,
                // and moveY is raised to nearTop only when even that extent overflows.
                edgeState = 0;
                if (moveY - farTop < 0) {
                    edgeState = 1;
                    if (moveY - nearTop < 0) {
                        moveY = nearTop;
                    }
                } else if (moveY + nearBottom > realScreenSize.y) {
                    moveY = realScreenSize.y - nearBottom;
                }
            }
        } else {
            Point realScreenSize = DisplayUtils.getRealScreenSize();
            int statusBarHeight = FloatViewManager.getInstance().getStatusBarHeight();
            int navBarHeight = FloatViewManager.getInstance().getNavBarHeight();
            // Collapsed bounds: half the main icon plus the navigation bar below, and plus
            // getStatusBarHeight() above.
            int bottomMargin = getButton0Width() / 2 + navBarHeight;
            int topMargin = getButton0Width() / 2 + statusBarHeight;
            // The top check runs first, so on a screen too short for both margins moveY ends at
            // topMargin.
            if (moveY - topMargin < 0) {
                moveY = topMargin;
            } else if (moveY + bottomMargin > realScreenSize.y) {
                moveY = realScreenSize.y - bottomMargin;
            }
        }
        posY = moveY;
        // Compares against the stored state without changing it; baseX, baseY, direction, expanded
        // and dormant change only through the setters. Example: an unchanged position with
        // expandedFlag differing from expanded still returns true.
        return posX != baseX || posY != baseY || edgeState != direction
            || expanded != expandedFlag || dormant != isDormant;
    }

    /**
     * 检测 point点是否属于 button
     * @param eventX 点击坐标值
     * @param eventY 点击坐标值
     * @return 是否属于 button
     */
    public boolean isTouchingButton0(int eventX, int eventY) {
        // Tests against the main icon for the current state, so a dormant or expanded ball is
        // tested with icon 13 or 1 and its size.
        FloatBitmap button = findButton(0).orElse(null);
        return button != null && button.containsPoint(eventX, eventY, baseX, getButtonCoord(0));
    }

    /**
     * Extent of the border from baseY toward side 0 or side 1. The border's centre lies
     * getCenterOffset from baseY on the submenu side, so side 0 is half the height plus that
     * offset and side 1 is half minus it; the two sum to the full height. With no border icon the
     * result is 0.
     */
    private int getButtonOffset(int side) {
        FloatBitmap border = findButton(5).orElse(null);
        if (border != null) {
            return side == 0 ? border.getHeight() / 2 + getCenterOffset() : border.getHeight() / 2 - getCenterOffset();
        }
        return 0;
    }

    private int getCenterOffset() {
        // Half of position 4's offset, which puts the border's centre midway between baseY and the
        // last submenu icon; with integer division 397 gives 198.
        return (0 + getOffsetBottom()) / 2;
    }

    /**
     * Position 0 and unknown ids stay at baseY; the others move by their offset, up when direction
     * is 0 and down otherwise. Example: baseY 1000 and offset 108 give 892 for direction 0 and
     * 1108 for direction 1.
     */
    private int getButtonCoord(int buttonId) {
        int centralOffset = 0;
        switch (buttonId) {
            case 5 -> centralOffset = getCenterOffset();
            case 4 -> centralOffset = getOffsetBottom();
            case 3 -> centralOffset = getOffsetThird();
            case 2 -> centralOffset = getOffsetSecond();
            case 1 -> centralOffset = getOffsetFirst();
            default -> {}
        }
        return (direction == 0) ? baseY - centralOffset : baseY + centralOffset;
    }

    /**
     * Adds position 3's half height, 24 and position 4's half height to getOffsetThird: with
     * 72-high icons 300 becomes 396. Every call rebuilds the whole chain through findButton.
     */
    private int getOffsetBottom() {
        int offset = getOffsetThird();
        FloatBitmap bitmap = findButton(3).orElse(null);
        offset += 0 + (bitmap != null ? bitmap.getHeight() / 2 : 0) + 24;
        bitmap = findButton(4).orElse(null);
        offset += bitmap != null ? bitmap.getHeight() / 2 : 0;
        return offset;
    }

    /**
     * Distance to position 1: the main half height plus 24 plus the position 1 half height. Icons
     * 96 and 72 high give 48 + 24 + 36 = 108. Sizes come from the current icons, so a change of
     * dormant, expanded, selection or refreshMode can shift every offset.
     */
    private int getOffsetFirst() {
        int offset = 0;
        FloatBitmap bitmap = findButton(0).orElse(null);
        offset += (bitmap != null ? bitmap.getHeight() / 2 : 0) + 24;
        bitmap = findButton(1).orElse(null);
        offset += bitmap != null ? bitmap.getHeight() / 2 : 0;
        return offset;
    }

    /**
     * Adds position 2's half height, 24 and position 3's half height to getOffsetSecond: with
     * 72-high icons 204 becomes 300.
     */
    private int getOffsetThird() {
        int offset = getOffsetSecond();
        FloatBitmap bitmap = findButton(2).orElse(null);
        offset += 0 + (bitmap != null ? bitmap.getHeight() / 2 : 0) + 24;
        bitmap = findButton(3).orElse(null);
        offset += bitmap != null ? bitmap.getHeight() / 2 : 0;
        return offset;
    }

    /**
     * Adds position 1's half height, 24 and position 2's half height to getOffsetFirst: with
     * 72-high icons 108 becomes 204.
     */
    private int getOffsetSecond() {
        int offset = getOffsetFirst();
        FloatBitmap bitmap = findButton(1).orElse(null);
        offset += 0 + (bitmap != null ? bitmap.getHeight() / 2 : 0) + 24;
        bitmap = findButton(2).orElse(null);
        offset += bitmap != null ? bitmap.getHeight() / 2 : 0;
        return offset;
    }

    /**
     * 绘制悬浮球：收起时只绘制主按钮，展开时绘制边框、主按钮及子按钮
     * @param canvas 画布
     */
    public void drawButtons(Canvas canvas) {
        // Positions come from collapsedIds or expandedIds, and coordinates use whatever setBounds,
        // setDirection and the state setters last stored.
        if (!expanded) {
            for (int id : collapsedIds) {
                drawButton(canvas, id);
            }
        } else {
            for (int id : expandedIds) {
                drawButton(canvas, id);
            }
        }
    }

    /**
     * 0 selects the normal refresh icons at position 4 and any other value the smart ones; the
     * chosen icon's height feeds getOffsetBottom.
     */
    public void setRefreshMode(int mode) {
        this.refreshMode = mode;
    }

    /**
     * 0 places the submenu above baseY and any other value places it below; getEdgeState reports
     * the direction that clampPosition picked.
     */
    public void setDirection(int dir) {
        this.direction = dir;
    }

    /**
     * Switches the main icon to 13 or back, which changes the main height and therefore every
     * submenu offset.
     */
    public void setDormant(boolean flag) {
        this.dormant = flag;
    }

    public void setExpanded(boolean flag) {
        this.expanded = flag;
    }

    /**
     * x and y are the draw insets; bx and by are the base that both drawing and hit tests use.
     */
    public void setBounds(int x, int y, int bx, int by) {
        this.insetX = x;
        this.insetY = y;
        this.baseX = bx;
        this.baseY = by;
    }

    /**
     * Compared with categories 1 to 4 in findButton; any other value highlights nothing.
     */
    public void setSelectedKey(int key) {
        this.selectedKey = key;
    }

    public int getEdgeState() {
        return edgeState;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public int getBorderHeight() {
        FloatBitmap border = findButton(5).orElse(null);
        return border != null ? border.getHeight() : 0;
    }

    public int getBorderWidth() {
        FloatBitmap border = findButton(5).orElse(null);
        return border != null ? border.getWidth() : 0;
    }

    /**
     * The midpoint belongs to the left half. Example: on a 1080-wide screen, x 540 returns the
     * left offset and x 541 returns 1080 minus the right offset.
     */
    public int getEdgeInset(int posXVal) {
        int screenWidth = DisplayUtils.getRealScreenSize().x;
        return posXVal <= screenWidth / 2 ? (int)FloatViewManager.getInstance().getLeftOffset()
            : screenWidth - (int)FloatViewManager.getInstance().getRightOffset();
    }

    public int getBaseX() {
        return baseX;
    }

    public int getBaseY() {
        return baseY;
    }

    public int getButton0Height() {
        FloatBitmap bitmap = findButton(0).orElse(null);
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    public int getButton0Width() {
        FloatBitmap bitmap = findButton(0).orElse(null);
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public boolean isDormant() {
        return dormant;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Expanded sizes come from the border icon and collapsed ones from the main icon for the
     * current dormant state.
     */
    public int getCurrentHeight() {
        return expanded ? getBorderHeight() : getButton0Height();
    }

    public int getCurrentWidth() {
        return expanded ? getBorderWidth() : getButton0Width();
    }

    /**
     * Integer division, so a width of 121 gives 60.
     */
    public int getCurrentHalfWidth() {
        return expanded ? getBorderWidth() / 2 : getButton0Width() / 2;
    }

    /**
     * Expanded: the border's extent above baseY for either direction, since direction 0 picks side
     * 0 and any other value picks side 1. Collapsed: half the main icon, via getButton0Height.
     */
    public int getCurrentHalfOffset() {
        return expanded ? getButtonOffset(direction) : getButton0Height() / 2;
    }
}
