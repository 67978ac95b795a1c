package com.miaozhen.mzmonitor;

import android.content.Context;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the MiaoZhen monitoring SDK (an ad measurement service): each display or video
 * track started gets an id and is kept until stopped; a click is counted. Nothing is sent.
 */
public final class MZMonitor {
    private static final AtomicLong NEXT_ID = new AtomicLong();
    /** The tracks running, by id: their monitor URLs. */
    public static final Map<Long, String> TRACKS = new ConcurrentHashMap<>();
    public static final AtomicLong CLICKS = new AtomicLong();

    public static Object adTrackDisplay(Context context, String url, View view) {
        long id = NEXT_ID.incrementAndGet();
        TRACKS.put(id, url);
        return id;
    }

    public static Object adTrackVideo(Context context, String url, View view, Integer type) {
        return adTrackDisplay(context, url, view);
    }

    public static void adTrackStop(Long id) {
        TRACKS.remove(id);
    }

    public static void adTrackClick(Context context, String url) {
        CLICKS.incrementAndGet();
    }
}
