package com.bytedance.bdtracker;

/**
 * What an {@code AdMediaView} tells the video player that holds it ({@code BaseVideoPlayer}).
 * Positions and durations are in milliseconds.
 */
public interface PlaybackEvents {
    void onBuffering(int current, int duration, int cached);

    void onVideoSizeChanged(int width, int height);

    void onSeek(int seek);

    void onPrepared(int duration);

    void onStarted(int position);

    void onReady();

    void onError(int what);

    void onProgress(int position);

    void onStateChanged(int state);

    void onCompleted(String what, int extra);

    void onInfo(int what, int extra);

    void onDurationChanged(int duration);

    void onCountdown(int waiting, int remaining);
}
