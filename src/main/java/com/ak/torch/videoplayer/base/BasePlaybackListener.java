package com.ak.torch.videoplayer.base;

import com.ak.torch.player.AdMediaView;
import com.bytedance.bdtracker.AdInvoker;
import com.bytedance.bdtracker.PlaybackStateListener;

/**
 * Tells the player's data source (an {@link AdInvoker}, such as a {@code VideoStateAdapter}) what
 * its video does: 77501 play time, 77502 start, 77503 stop on error, 77504 pause (position),
 * 77505 resume (position), 77506 completion.
 */
public abstract class BasePlaybackListener implements PlaybackStateListener {
    private final AdInvoker invoker;
    private int position = 0;
    private boolean paused = false;

    public BasePlaybackListener(AdInvoker invoker) {
        this.invoker = invoker;
    }

    /** Each progress tick's play time; a listener that reports it overrides this. */
    public void onPlayTime(int time) {
    }

    protected final void reportPlayTime(int time) {
        send(77501, time);
    }

    protected final void dispatchError(int errCode) {
        send(77503, errCode);
    }

    @Override
    public void onPrepared() {
        reportPlayTime(0);
    }

    @Override
    public void onBuffering(int percent) {
    }

    @Override
    public void onSeek(int milli) {
        position = milli;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == AdMediaView.STATE_PAUSED) {
            paused = true;
            send(77504, position);
        } else if (state == AdMediaView.STATE_PLAYING) {
            if (paused) {
                send(77505, position);
            } else {
                send(77502);
            }
            paused = false;
        }
    }

    @Override
    public void onProgress(int milli) {
        position = milli;
        onPlayTime(milli);
    }

    @Override
    public void onError(int what) {
    }

    @Override
    public void onCompleted(int position) {
        send(77506);
    }

    private void send(int method, Object... args) {
        if (invoker != null) {
            invoker.dispatch(method, args);
        }
    }
}
