/*
 * Callback interface for playback events: preparation, buffering, seeking, state changes,
 * progress, errors and completion.
 */
package com.bytedance.bdtracker;

public interface PlaybackStateListener {
    void onPrepared();
    void onBuffering(int percent);
    void onSeek(int milli);
    void onStateChanged(int state);
    void onProgress(int milli);
    void onError(int WhatAndExtra);
    void onCompleted(int position);
}
