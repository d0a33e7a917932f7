/*
 * Drives HwDotsPageIndicator on Robolectric, bound to a ViewPager whose adapter reads its page
 * count from a mutable field. setUp builds the pager and the indicator, registers three listeners
 * that each append a tagged string to the shared events list, and measures and lays out the
 * indicator so its dot slots exist. Each test then moves the pager or feeds touch events to the
 * indicator, calls settle so every animation finishes, and checks two things: dotsState against
 * its own layout tables for the page, and the events list against an exact ordered list.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dots indicator of the settings screen: it follows the pager, and a tap or a drag on it moves
 * the pager and reaches the listeners that NavigationPagerController gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsDotsIndicatorTest {
    /**
     * Every listener appends here, and the tests compare whole lists, so both the order and the
     * number of callbacks are checked.
     */
    private final List<String> events = new ArrayList<>();
    private ViewPager pager;
    private HwDotsPageIndicator indicator;
    /**
     * getCount reads this on each call, so changing it and then calling notifyDataSetChanged
     * changes the number of pages; the last test does this, going from 4 to 3.
     */
    private int pageCount = 4;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = new View(container.getContext());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator = new HwDotsPageIndicator(context);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                events.add("page " + position);
            }
        });
        indicator.setOnDragListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(float offset, int from, int to) {
                events.add("drag " + from + "->" + to);
            }

            @Override
            public void onPageSelected(int position) {
                events.add("drag end " + position);
            }
        });
        indicator.setOnDotClickListener((from, to) -> events.add("click " + from + "->" + to));
        // The expected slot values below (182, 218, 188) all assume this exact 400 px width.
        indicator.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        indicator.layout(0, 0, 400, 48);
    }

    private void settle() {
        // Advances the paused main looper's clock by 3 seconds and runs everything due in that
        // time, so the pager scroll and the indicator animations have ended before any assertion
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Centre of dot i's slot, where the focus sits when page i is shown. */
    private float slot(int i) {
        return indicator.dotsState.getLimitForDirection(true, i);
    }

    private void touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // y = 24 is the vertical middle of the 48 px view, so every touch lands inside the
        // indicator; all the work is in x.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 24, 0);
        indicator.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The focus and the dots rest where the layout tables put them for this page. */
    private void assertAtRest(int page) {
        DotsLayoutState state = indicator.dotsState;
        assertEquals(page, state.getCurrentIndex());
        assertArrayEquals(state.getCenterXs(page), state.getDotPositions(), 0.01f);
        // At rest the focus rect spans exactly from getRightLimitEnd(page) to getRightLimit(page).
        assertEquals(state.getRightLimitEnd(page), state.getRect().left, 0.01f);
        assertEquals(state.getRightLimit(page), state.getRect().right, 0.01f);
        assertEquals(slot(page), state.getCenterX(page), 0.01f);
        assertTrue(state.getFocusState());
    }

    @Test
    public void dotsFollowThePagerAndPageEventsAreForwarded() {
        assertAtRest(0);
        // Default density: dots of radius 3 and gap 6 around a 12 px focus, centred in 400 px.
        assertEquals(182f, slot(0), 0.01f);
        assertEquals(218f, slot(3), 0.01f);

        // A smooth scroll; the indicator passes the pager's selection on as a single "page 1"
        // event.
        pager.setCurrentItem(1, true);
        settle();
        assertAtRest(1);

        pager.setCurrentItem(3, true);
        settle();
        assertAtRest(3);

        // The wrap of the auto-scroll: three dots back in one go.
        pager.setCurrentItem(0, true);
        settle();
        assertAtRest(0);
        // Each setCurrentItem gives exactly one page event, and this includes the jump back across
        // three dots.
        assertEquals(List.of("page 1", "page 3", "page 0"), events);
    }

    @Test
    public void tapOnADotMovesThePagerThere() {
        // The finger moves only 2 px between DOWN and MOVE, which is under the touch slop, so the
        // gesture stays a tap and is reported as a click, not a drag.
        touch(MotionEvent.ACTION_DOWN, slot(2) - 2);
        touch(MotionEvent.ACTION_MOVE, slot(2));
        touch(MotionEvent.ACTION_UP, slot(2));
        // The pager has already moved when UP returns, before the looper is idled.
        assertEquals(2, pager.getCurrentItem());
        settle();
        assertAtRest(2);
        // The page listener hears the pager, then the landing of the jump.
        assertEquals(List.of("click 0->2", "page 2", "page 2"), events);
        assertTrue(indicator.dotsState.hasNoOverrides());

        events.clear();
        // A tap on the dot that is already current still reports a click (2->2), but the pager
        // does not change, so no page event follows.
        touch(MotionEvent.ACTION_DOWN, slot(2));
        touch(MotionEvent.ACTION_UP, slot(2));
        settle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(List.of("click 2->2"), events);
    }

    @Test
    public void dragAcrossTheDotsMovesThePagerDotByDot() {
        // From slot 0 to slot 2 is 24 px, which passes the slop, so this MOVE counts as a drag.
        touch(MotionEvent.ACTION_DOWN, slot(0));
        // Past the touch slop the finger drags; the focus jumps to the dot under it.
        touch(MotionEvent.ACTION_MOVE, slot(2));
        assertEquals(2, pager.getCurrentItem());
        // A finger 30 px past the last dot still maps to dot 3, the last page.
        touch(MotionEvent.ACTION_MOVE, slot(3) + 30);
        assertEquals(3, pager.getCurrentItem());
        touch(MotionEvent.ACTION_UP, slot(3) + 30);
        settle();
        assertAtRest(3);
        assertEquals(List.of("drag 0->2", "page 2", "drag 2->3", "page 3", "page 3", "drag end 3"), events);
    }

    @Test
    public void aChangedPageCountLaysTheDotsOutAgain() {
        // No animation, so the pager is on page 2 at once.
        pager.setCurrentItem(2, false);
        settle();
        pageCount = 3;
        // The indicator lays itself out again inside this call: the assertions that follow run
        // without settle.
        pager.getAdapter().notifyDataSetChanged();
        assertEquals(3, indicator.dotsState.getDotPositions().length);
        assertAtRest(2);
        // Three slots 12 px apart and centred on 200 sit at 188, 200 and 212.
        assertEquals(188f, slot(0), 0.01f);
    }
}
