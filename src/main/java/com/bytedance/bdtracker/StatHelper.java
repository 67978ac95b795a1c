package com.bytedance.bdtracker;

/** Page statistics: logs each page shown. */
public class StatHelper {
    private static final String TAG = "StatHelper";

    public static void trackPage(String pageId) {
        AdLogger.d(TAG, "page shown: {}", pageId);
    }
}
