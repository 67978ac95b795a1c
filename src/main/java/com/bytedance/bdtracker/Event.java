package com.bytedance.bdtracker;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event source: listeners register under a key and get the events posted with that key.
 */
public abstract class Event {
    private static final String ALL_KEYS = "";
    private final Map<String, List<EventListener>> listeners = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean changed;

    public void register(EventListener listener, String key) {
        List<EventListener> list = listeners.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(key, list);
        }
        list.add(listener);
    }

    /** Listens to the events of every key. */
    public void register(EventListener listener) {
        register(listener, ALL_KEYS);
    }

    public void unregister(EventListener listener) {
        for (List<EventListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    protected void prepareDispatch() {
        changed = true;
    }

    /** Hands the data to the listeners of its key, on the main thread when async. */
    protected void postEvent(final EventData data, boolean async) {
        if (!changed) {
            return;
        }
        changed = false;
        List<EventListener> list = new ArrayList<>();
        if (data.key != null && listeners.containsKey(data.key)) {
            list.addAll(listeners.get(data.key));
        }
        if (listeners.containsKey(ALL_KEYS)) {
            list.addAll(listeners.get(ALL_KEYS));
        }
        for (final EventListener listener : list) {
            if (async) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(Event.this, data);
                    }
                });
            } else {
                listener.onEvent(this, data);
            }
        }
    }
}
