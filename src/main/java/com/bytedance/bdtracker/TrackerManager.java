/*
 * Flattens each event into one string array: sub-index, tab, index and event code, followed by the
 * extra parameters. That array and the numeric id go to EventManager.onEvent. The int-index
 * overloads convert the index to text. The plain and extended forms end in the same private log(),
 * so they differ only in name. The singleton counts every event it passes on.
 */
package com.bytedance.bdtracker;

import com.zhangyue.event.EventManager;

/**
 * Hands the reader's events to the event SDK: id, sub-index, tab, index, event code, then the
 * parameters.
 */
public class TrackerManager {
    private static final TrackerManager instance = new TrackerManager();

    private int count;

    public static TrackerManager getInstance() {
        return instance;
    }

    public void logEvent(long id, String subIndex, String tab, int index, String event, String param) {
        logEvent(id, subIndex, tab, String.valueOf(index), event, param);
    }

    public void logEvent(long id, String subIndex, String tab, String index, String event, String... params) {
        log(id, subIndex, tab, index, event, params);
    }

    public void logExtendedEvent(long id, String subIndex, String tab, int index, String event, String param) {
        logExtendedEvent(id, subIndex, tab, String.valueOf(index), event, param);
    }

    public void logExtendedEvent(long id, String subIndex, String tab, String index, String event,
                                 String... identifiers) {
        log(id, subIndex, tab, index, event, identifiers);
    }

    /**
     * Events handed to the SDK since the start.
     */
    public int getCount() {
        return count;
    }

    /**
     * Events the SDK holds.
     */
    public int getSize() {
        return EventManager.getEvents().size();
    }

    /**
     * Synchronized, so the count increment and the hand-off happen for one caller at a time.
     */
    private synchronized void log(long id, String subIndex, String tab, String index, String event, String[] params) {
        // Four fixed slots plus the parameters. Two parameters give six entries, with the
        // parameters at 4 and 5.
        String[] fields = new String[4 + params.length];
        fields[0] = subIndex;
        fields[1] = tab;
        fields[2] = index;
        fields[3] = event;
        System.arraycopy(params, 0, fields, 4, params.length);
        count++;
        EventManager.onEvent(id, fields);
    }
}
