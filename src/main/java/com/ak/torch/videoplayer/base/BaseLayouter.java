package com.ak.torch.videoplayer.base;

import com.ak.torch.player.AdMediaView;
import com.bytedance.bdtracker.PlaybackEvents;

/**
 * Lays out a player's controls: the player's playback events come in here and go on to the layout
 * hooks that each layouter fills in. Positions and durations are in milliseconds.
 */
public abstract class BaseLayouter implements PlaybackEvents {
    protected BaseVideoPlayer player;
    /** When true, the bottom controls fold back on every progress tick. */
    protected boolean refreshOnProgress = false;
    private int position = 0;
    private int duration = 0;
    private boolean paused = false;

    public BaseLayouter(BaseVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onBuffering(int percent, int videoWidth, int videoHeight) {
        onBufferingProgress(percent);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onSeek(int seek) {
        position = seek;
    }

    @Override
    public void onPrepared(int duration) {
        this.duration = duration;
        onPlaybackEvent(duration);
    }

    @Override
    public void onStarted(int position) {
        this.position = position;
        paused = false;
        onPlayStart(position);
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onError(int what) {
        onError(String.valueOf(what), position);
    }

    @Override
    public void onProgress(int position) {
        this.position = position;
        int percent = duration > 0 ? (int) (position * 100L / duration) : 0;
        onCountdown(duration, duration - position);
        onPlayTimeReport(position, duration);
        onProgressUpdate(position, duration, percent);
    }

    @Override
    public void onStateChanged(int state) {
        if (state == AdMediaView.STATE_PAUSED) {
            paused = true;
            onPaused(position);
        } else if (state == AdMediaView.STATE_PLAYING && paused) {
            paused = false;
            onResumed(position);
        }
    }

    @Override
    public void onCompleted(String what, int extra) {
        position = extra;
        onCompleted(extra);
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onDurationChanged(int duration) {
        this.duration = duration;
    }

    /** The player stopped its video. */
    public final void onStop() {
        onStopped(position);
    }

    /** Frees what a layouter holds; this base holds nothing to free. */
    public void destroy() {
    }

    public abstract void refreshControls();

    public abstract void updateMuteButton();

    public abstract void selectMuteButton();

    public abstract void deselectMuteButton();

    public abstract void selectFullscreenButton();

    public abstract void deselectFullscreenButton();

    public abstract void showInitialControls();

    public abstract void onPlayStart(int position);

    public abstract void onPaused(int position);

    public abstract void onResumed(int position);

    public abstract void onPlaybackEvent(int duration);

    public abstract void onCompleted(int position);

    public abstract void onStopped(int position);

    public abstract void onBufferingProgress(int percent);

    public abstract void onPlayTimeReport(int position, int duration);

    public abstract void onValidPlayReport(int position, int duration);

    public abstract void onProgressUpdate(int position, int duration, int percent);

    public abstract void onError(String message, int position);
}
