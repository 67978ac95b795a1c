package com.ak.torch.landingpage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The videos of landing pages (methods 103005/103006, which nothing in the tree dispatches): a
 * page attaches a video's data under its key, and a video view is set up once for a key whose data
 * is there.
 */
public final class LandingPageHelper {
    private static final Map<String, String> VIDEOS = new ConcurrentHashMap<>();
    private static final Map<String, String> VIEWS = new ConcurrentHashMap<>();

    /** Keeps the video data; answers the data it replaces. */
    public static Object attachWebVideoData(String key, String data) {
        return VIDEOS.put(key, data);
    }

    public static boolean isWebVideoReady(String key, String url, String type) {
        return VIDEOS.containsKey(key) && !VIEWS.containsKey(key);
    }

    public static void initWebVideoView(String viewKey, String key) {
        VIEWS.put(key, viewKey);
    }
}
