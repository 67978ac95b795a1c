package com.ak.torch.videoplayer.base;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.ak.torch.player.AdMediaView;
import com.bytedance.bdtracker.AdConfig;
import com.bytedance.bdtracker.ClickReporter;

/**
 * The player's ad tracking: the video's start (81), resume (82), pause (83), stop (84),
 * completion (85) and progress go to the ad, and a tap on a tracked view goes to the player's click
 * reporter with the down and up points of its touch.
 */
public final class PlaybackView {
    private final BaseVideoPlayer player;
    private int position = 0;
    private boolean paused = false;
    private Point down = null;
    private Point up = null;

    public PlaybackView(BaseVideoPlayer player) {
        this.player = player;
    }

    public void handleTouch(MotionEvent event) {
        Point point = new Point((int) event.getRawX(), (int) event.getRawY());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            down = point;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            up = point;
        }
    }

    public void handleClick(View view) {
        ClickReporter reporter = player.getCallback();
        AdConfig config = player.getConfig();
        if (reporter != null && config != null) {
            reporter.reportClick(config.getKey(), player.getActivity(), view, down, up);
        }
    }

    public void onBuffering(int percent) {
    }

    public void onSeek(int position) {
        this.position = position;
    }

    public void onPrepared(int duration) {
    }

    public void onStarted(int position) {
        this.position = position;
        report(81);
    }

    public void onError(int what) {
    }

    public void onProgress(int position) {
        this.position = position;
        AdConfig config = player.getConfig();
        if (config != null) {
            config.reportVideoProgress(position);
        }
    }

    public void onStateChanged(int state) {
        if (state == AdMediaView.STATE_PAUSED) {
            paused = true;
            report(83);
        } else if (state == AdMediaView.STATE_PLAYING && paused) {
            paused = false;
            report(82);
        } else if (state == AdMediaView.STATE_STOPPED) {
            report(84);
        } else if (state == AdMediaView.STATE_COMPLETED) {
            report(85);
        }
    }

    public void onCountdown(int waiting) {
    }

    public void release() {
        down = null;
        up = null;
    }

    private void report(int event) {
        AdConfig config = player.getConfig();
        if (config != null) {
            config.reportVideoEvent(event, position, 0);
        }
    }
}
