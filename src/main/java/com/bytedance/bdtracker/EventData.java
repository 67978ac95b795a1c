package com.bytedance.bdtracker;

public class EventData {
    public Object data;
    public final String key;

    public EventData(Object data, String key) {
        this.data = data;
        this.key = key;
    }
}
