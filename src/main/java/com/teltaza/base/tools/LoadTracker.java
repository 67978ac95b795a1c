package com.teltaza.base.tools;

import android.os.SystemClock;

import com.bytedance.bdtracker.AdLogger;

/** Times a load from its creation to finish(). */
public class LoadTracker {
    private final long start = SystemClock.elapsedRealtime();

    public void finish() {
        AdLogger.d("LoadTracker", "loaded in {} ms", SystemClock.elapsedRealtime() - start);
    }
}
