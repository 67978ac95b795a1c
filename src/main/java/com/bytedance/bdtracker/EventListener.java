/*
 * Callback that receives the posting Event and its EventData.
 */
package com.bytedance.bdtracker;

public interface EventListener {
    void onEvent(Event event, EventData data);
}
