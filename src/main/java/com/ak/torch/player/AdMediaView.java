package com.ak.torch.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.bytedance.bdtracker.PlaybackEvents;

/**
 * The torch SDK's video surface: plays one video (URL or file path) in a {@link VideoView}, with
 * mute, looping and auto-play, and tells its {@link AdEventListener} and {@link PlaybackEvents}
 * what happens. {@link #getPlayState()} is 1 while playing and 2 while paused.
 */
public class AdMediaView extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;
    public static final int STATE_COMPLETED = 4;

    private final VideoView videoView;
    private MediaPlayer player;
    private AdEventListener listener;
    private PlaybackEvents callback;
    private boolean muted;
    private boolean looping;
    private boolean autoPlay = true;
    private boolean started;
    private int state = STATE_IDLE;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_PLAYING) {
                int position = videoView.getCurrentPosition();
                if (listener != null) {
                    listener.onProgressUpdate(position, videoView.getDuration());
                }
                if (callback != null) {
                    callback.onProgress(position);
                }
                postDelayed(this, 1000);
            }
        }
    };

    public AdMediaView(Context context) {
        super(context);
        videoView = new VideoView(context);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** The caller's display mode (0 inline, 1 full frame); the surface plays the same in each. */
    public void setPlayMode(int mode) {
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setCallback(PlaybackEvents callback) {
        this.callback = callback;
    }

    /** Loads the video; it starts once prepared when auto-play is on (the default). */
    public void setVideoUrl(String url) {
        started = false;
        videoView.setVideoPath(url);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (player != null) {
            player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        }
    }

    public boolean isMuted() {
        return muted;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getPlayState() {
        return state;
    }

    /** Starts the video, or plays it again from the start after it completed or stopped. */
    public void start() {
        if (state == STATE_PAUSED) {
            resume();
            return;
        }
        videoView.start();
        changeState(STATE_PLAYING);
        int position = videoView.getCurrentPosition();
        if (listener != null && !started) {
            listener.onPlayStart(position, videoView.getDuration());
        }
        if (callback != null) {
            callback.onStarted(position);
        }
        started = true;
        removeCallbacks(progressTick);
        post(progressTick);
    }

    public void pause() {
        if (state != STATE_PLAYING) {
            return;
        }
        videoView.pause();
        changeState(STATE_PAUSED);
        if (listener != null) {
            listener.onPlayPause(videoView.getCurrentPosition());
        }
    }

    public void resume() {
        if (state != STATE_PAUSED) {
            return;
        }
        videoView.start();
        changeState(STATE_PLAYING);
        if (listener != null) {
            listener.onPlayResume(videoView.getCurrentPosition());
        }
        post(progressTick);
    }

    public void stopPlayback() {
        if (state == STATE_IDLE || state == STATE_STOPPED) {
            return;
        }
        int position = videoView.getCurrentPosition();
        videoView.stopPlayback();
        player = null;
        changeState(STATE_STOPPED);
        if (listener != null) {
            listener.onPlayStop(position);
        }
    }

    /** A tap on the ad over the video: the surface's own click listener takes it. */
    public void handleAdClick() {
        performClick();
    }

    /** Stops without telling anyone and drops the listeners. */
    public void destroy() {
        removeCallbacks(progressTick);
        listener = null;
        callback = null;
        videoView.stopPlayback();
        player = null;
        state = STATE_STOPPED;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player = mp;
        setMuted(muted);
        setLooping(looping);
        if (callback != null) {
            callback.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());
            callback.onDurationChanged(mp.getDuration());
            callback.onPrepared(mp.getDuration());
        }
        mp.setOnBufferingUpdateListener(this);
        onBufferingUpdate(mp, 0);
        if (autoPlay) {
            start();
        }
    }

    /** The buffered percent, with the video's size (the player keeps its aspect from it). */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (callback != null) {
            callback.onBuffering(percent, mp.getVideoWidth(), mp.getVideoHeight());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        int duration = videoView.getDuration();
        changeState(STATE_COMPLETED);
        if (listener != null) {
            listener.onPlayComplete(duration);
        }
        if (callback != null) {
            callback.onCompleted("", duration);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        changeState(STATE_STOPPED);
        if (callback != null) {
            callback.onError(what);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && listener != null) {
            listener.onBufferStart(videoView.getCurrentPosition());
        }
        if (callback != null) {
            callback.onInfo(what, extra);
        }
        return false;
    }

    private void changeState(int newState) {
        state = newState;
        if (newState != STATE_PLAYING) {
            removeCallbacks(progressTick);
        }
        if (callback != null) {
            callback.onStateChanged(newState);
        }
    }
}
