/*
 * Static lookup table mapping each floating-menu view id to its press and release drawables, a
 * type number and a value to send. The table is built once from parallel arrays and shared by all
 * callers. Position i in every array describes the same view. For example, index 1 maps
 * level1_icon_back_view to btn_spread_ambient_pressed and btn_spread_ambient, view type 2 and send
 * value 4.
 */
package com.huawei.android.FloatTasks;

import java.util.HashMap;
import java.util.Map;

public class FloatTaskResourceFactory {
    /**
     * Keys of the map; the ids of the first and second layer icons, in the order the other arrays
     * follow.
     */
    private static int[] ids = {
            R.id.level1_central_icon_view, R.id.level1_icon_back_view,
            R.id.level1_icon_home_view, R.id.level1_icon_multitask_view,
            R.id.level1_icon_lock_view, R.id.level1_icon_clear_view,
            R.id.level2_center_item_view, R.id.level2_message_icon_view,
            R.id.level2_video_icon_view, R.id.level2_music_icon_view,
            R.id.level2_calendar_icon_view, R.id.level2_calculator_icon_view,
            R.id.level2_note_icon_view
    };
    /**
     * Starting state for each view; every entry begins false.
     */
    private static boolean[] states = {
            false, false, false, false, false, false, false, false, false, false, false, false, false
    };

    /**
     * Drawable shown while a view is pressed, at the same index as its id: entries 0 and 6 use the
     * center drawable, the rest the ambient one.
     */
    private static int[] pressedIds = {
            R.drawable.btn_spread_center_pressed, R.drawable.btn_spread_ambient_pressed,
            R.drawable.btn_spread_ambient_pressed, R.drawable.btn_spread_ambient_pressed,
            R.drawable.btn_spread_ambient_pressed, R.drawable.btn_spread_ambient_pressed,
            R.drawable.btn_spread_center_pressed, R.drawable.btn_spread_ambient_pressed,
            R.drawable.btn_spread_ambient_pressed, R.drawable.btn_spread_ambient_pressed,
            R.drawable.btn_spread_ambient_pressed, R.drawable.btn_spread_ambient_pressed,
            R.drawable.btn_spread_ambient_pressed,
    };
    /**
     * Drawable shown when the press ends, laid out like pressedIds.
     */
    private static int[] upIds = {
            R.drawable.btn_spread_center, R.drawable.btn_spread_ambient,
            R.drawable.btn_spread_ambient, R.drawable.btn_spread_ambient,
            R.drawable.btn_spread_ambient, R.drawable.btn_spread_ambient,
            R.drawable.btn_spread_center, R.drawable.btn_spread_ambient,
            R.drawable.btn_spread_ambient, R.drawable.btn_spread_ambient,
            R.drawable.btn_spread_ambient, R.drawable.btn_spread_ambient,
            R.drawable.btn_spread_ambient,
    };
    private static int[] viewTypes = {
            3, 2, 2, 3, 3, 3, 1, 1, 1, 1, 1, 1, 1,
    };
    /**
     * Declared as Object because it mixes FloatApp constants with the plain Integers 4 and 3, so
     * readers must check the runtime type before using an entry.
     */
    private static Object[] sendTypes = {
            FloatTasksService.FloatApp.QUIT1, 4, 3, FloatTasksService.FloatApp.MULTITASK,
            FloatTasksService.FloatApp.LOCK, FloatTasksService.FloatApp.CLEAN,
            FloatTasksService.FloatApp.QUIT2, FloatTasksService.FloatApp.MESSAGE,
            FloatTasksService.FloatApp.VIDEO, FloatTasksService.FloatApp.MUSIC,
            FloatTasksService.FloatApp.CALENDAR, FloatTasksService.FloatApp.CALCULATOR,
            FloatTasksService.FloatApp.NOTE
    };

    /**
     * One row of the parallel arrays gathered into an object; the fields are package-private, so
     * other classes in this package read and change them directly.
     */
    public static class ViewNote {
        int id;
        boolean state;
        int pressedId;
        int upId;
        int viewType;
        Object sendType;

        ViewNote(int id, boolean state, int pressedId, int upId, int viewType, Object sendType) {
            this.id = id;
            this.state = state;
            this.pressedId = pressedId;
            this.upId = upId;
            this.viewType = viewType;
            this.sendType = sendType;
        }

        @Override
        public String toString() {
            return ("id=" + id + "   state=" + state + "    pressedId=" + pressedId
                    + "    upId=" + upId + "    viewType=" + viewType + "    sendType="
                    + sendType);
        }
    }

    /**
     * Fills a HashMap keyed by view id, one ViewNote per index. If any parallel array is shorter
     * than ids, the loop is skipped and an empty map is returned instead of failing with an index
     * error. A repeated id would keep only its last entry.
     */
    private static Map<Integer, ViewNote> getViewNoteMap() {
        Map<Integer, ViewNote> map = new HashMap<Integer, ViewNote>();
        int ids_len = ids.length;
        if (ids_len >= states.length && ids_len >= pressedIds.length
                && ids_len >= upIds.length && ids_len >= viewTypes.length
                && ids_len >= sendTypes.length) {
            for (int i = 0; i < ids_len; i++) {
                map.put(ids[i], new ViewNote(ids[i], states[i], pressedIds[i],
                        upIds[i], viewTypes[i], sendTypes[i]));
            }
        }
        return map;
    }
    /**
     * Built during class initialization; it must stay below the array fields, since static
     * initializers run in text order and moving it up would pass null arrays to getViewNoteMap.
     * The factory method hands out this same mutable map, so a change to a ViewNote is seen by
     * every caller.
     */
    public static final Map<Integer, ViewNote> viewMap = getViewNoteMap();
    public static Map<Integer, ViewNote> getViewNoteMapFactory(){
        return viewMap;
    }
}
