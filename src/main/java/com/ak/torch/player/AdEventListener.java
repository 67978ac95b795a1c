package com.ak.torch.player;

/**
 * Play events of an {@link AdMediaView}, positions and durations in milliseconds. The torch
 * reports them as video events 81 (start), 82 (resume), 83 (pause), 84 (stop) and 85 (complete).
 */
public interface AdEventListener {
    void onPlayStart(int position, int duration);

    void onPlayResume(int position);

    void onPlayPause(int position);

    void onBufferStart(int position);

    /** Playback stopped before its end. */
    void onPlayStop(int position);

    void onPlayComplete(int position);

    /** Sent about once a second while the video plays. */
    void onProgressUpdate(int position, int duration);
}
