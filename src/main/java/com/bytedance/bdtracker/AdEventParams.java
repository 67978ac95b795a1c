package com.bytedance.bdtracker;

import java.util.Set;

/**
 * What the torch APK downloads report to the app, each event with the ad keys it concerns
 * (AppDownloadManager2 delivers them on the main thread).
 */
public interface AdEventParams {
    void onReady(Set<String> keys);

    void onProgress(Set<String> keys, int progress);

    void onRemoved(Set<String> keys);

    void onFinished(Set<String> keys);

    void onCancelled(Set<String> keys);

    void onFailed(Set<String> keys);

    void onPending(Set<String> keys);

    void onMessage(Set<String> keys, String message);
}
