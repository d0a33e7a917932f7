/*
 * Reads back the events written to the Android event log under one tag, for tests to assert on.
 */
package com.huawei.android.FloatTasks;

import static org.junit.Assert.assertEquals;

import android.util.EventLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads back the events that the reporting stand-ins write to the Android event log.
 */
public final class ReportedEvents {
    private ReportedEvents() {
    }

    public static List<EventLog.Event> events(int tag) {
        List<EventLog.Event> events = new ArrayList<>();
        try {
            // readEvents appends the matching events to the list; an IOException becomes an
            // AssertionError so that callers need no throws clause.
            EventLog.readEvents(new int[] {tag}, events);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return events;
    }

    /** The data of the one event logged under the tag. */
    public static Object[] single(int tag) {
        List<EventLog.Event> events = events(tag);
        // Fails unless exactly one event was logged under the tag.
        assertEquals(1, events.size());
        return (Object[]) events.get(0).getData();
    }
}
