package com.zhangyue.event;

import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ZhangYue event SDK (not served by any registry). Once initialised it keeps
 * every event it is given, in order, where a test can read them; it sends nothing.
 */
public class EventManager {
    private static final List<String[]> events = new CopyOnWriteArrayList<>();
    private static boolean initialized;

    public static void init(Application application) {
        initialized = true;
    }

    /**
     * An event is its id followed by its fields.
     */
    public static void onEvent(long id, String... fields) {
        if (!initialized) {
            return;
        }
        String[] event = new String[fields.length + 1];
        event[0] = String.valueOf(id);
        System.arraycopy(fields, 0, event, 1, fields.length);
        events.add(event);
    }

    public static List<String[]> getEvents() {
        return events;
    }
}
