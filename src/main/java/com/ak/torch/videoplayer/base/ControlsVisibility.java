package com.ak.torch.videoplayer.base;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.PlayerComponents;

import java.util.Arrays;

/**
 * Which of the player's controls show: the layouters mark controls shown or hidden, and
 * {@link #apply()} puts the marks on the views on the main thread. A control is made on its first
 * show and joins the player's control layer then, so controls shown later lie above earlier ones.
 */
public final class ControlsVisibility implements Runnable {
    private static final int TOUCH = 0, PROGRESS = 1, CURRENT_TIME = 2, DURATION = 3, MUTE = 4,
            FULLSCREEN = 5, SKIP = 6, CENTER_PLAY = 7, CENTER_PAUSE = 8, REPLAY = 9, VIEW_MORE = 10,
            ERROR = 11, RETRY = 12, COUNTDOWN = 13, PRELOAD = 14, COVER = 15, COUNT = 16;
    private static final int[] BOTTOM = {PROGRESS, CURRENT_TIME, DURATION, MUTE, FULLSCREEN, SKIP};
    private static final int[] CENTER = {CURRENT_TIME, DURATION, MUTE, FULLSCREEN, SKIP, CENTER_PLAY,
            CENTER_PAUSE, REPLAY, VIEW_MORE, ERROR, RETRY, COUNTDOWN, PRELOAD, COVER};

    private final BaseVideoPlayer player;
    /** Per control: TRUE show, FALSE hide, null leave as it is. */
    private final Boolean[] marks = new Boolean[COUNT];
    private boolean hideAll = false;

    public ControlsVisibility(BaseVideoPlayer player) {
        this.player = player;
    }

    public void showTouchView() {
        mark(true, TOUCH);
    }

    public void showProgressBar() {
        mark(true, PROGRESS);
    }

    public void hideProgressBar() {
        mark(false, PROGRESS);
    }

    public void showTimeLabels() {
        mark(true, CURRENT_TIME, DURATION);
    }

    public void showMuteButton() {
        mark(true, MUTE);
    }

    public void showFullscreenButton() {
        mark(true, FULLSCREEN);
    }

    public void hideFullscreenButton() {
        mark(false, FULLSCREEN);
    }

    public void showSkipButton() {
        mark(true, SKIP);
    }

    public void hideSkipButton() {
        mark(false, SKIP);
    }

    public void showCenterPlayButton() {
        mark(true, CENTER_PLAY);
    }

    public void showCenterPauseButton() {
        mark(true, CENTER_PAUSE);
    }

    public void showReplayButton() {
        mark(true, REPLAY);
    }

    public void showViewMoreButton() {
        mark(true, VIEW_MORE);
    }

    public void showErrorLabel() {
        mark(true, ERROR);
    }

    public void showRetryButton() {
        mark(true, RETRY);
    }

    public void showCountdown() {
        mark(true, COUNTDOWN);
    }

    public void showPreloadLabel() {
        mark(true, PRELOAD);
    }

    /** The bottom bar: seek bar, time labels, mute, fullscreen and skip. */
    public void hideBottomControls() {
        mark(false, BOTTOM);
    }

    /** Everything over the video but the touch layer and the seek bar. */
    public void hideCenterControls() {
        mark(false, CENTER);
    }

    /** Hides every control shown so far. */
    public synchronized void reset() {
        hideAll = true;
        Arrays.fill(marks, null);
    }

    public void apply() {
        AppContext.runOnUiThread(this);
    }

    private synchronized void mark(boolean shown, int... controls) {
        for (int control : controls) {
            marks[control] = shown;
        }
    }

    @Override
    public void run() {
        Boolean[] todo;
        boolean clear;
        synchronized (this) {
            todo = marks.clone();
            clear = hideAll;
            Arrays.fill(marks, null);
            hideAll = false;
        }
        PlayerComponents d = player.getDataManager();
        ViewGroup root = d != null ? d.getRootLayout() : null;
        if (root == null) {
            return;
        }
        if (clear) {
            for (int i = 0; i < root.getChildCount(); i++) {
                root.getChildAt(i).setVisibility(View.GONE);
            }
        }
        for (int control = 0; control < COUNT; control++) {
            if (todo[control] == null) {
                continue;
            }
            View view = view(d, control);
            if (view == null) {
                continue;
            }
            if (todo[control] && view.getParent() == null) {
                root.addView(view);
            }
            view.setVisibility(todo[control] ? View.VISIBLE : View.GONE);
        }
    }

    private static View view(PlayerComponents d, int control) {
        switch (control) {
            case TOUCH:
                return d.getTouchView();
            case PROGRESS:
                return d.getProgressBar();
            case CURRENT_TIME:
                return d.getCurrentTimeLabel();
            case DURATION:
                return d.getDurationLabel();
            case MUTE:
                return d.getMuteButton();
            case FULLSCREEN:
                return d.getFullscreenView();
            case SKIP:
                return d.getSkipView();
            case CENTER_PLAY:
                return d.getCenterPlayView();
            case CENTER_PAUSE:
                return d.getCenterPauseView();
            case REPLAY:
                return d.getMuteView();
            case VIEW_MORE:
                return d.getViewMoreButton();
            case ERROR:
                return d.getErrorLabel();
            case RETRY:
                return d.getRetryButton();
            case COUNTDOWN:
                return d.getCountdownLabel();
            case PRELOAD:
                return d.getPreloadLabel();
            default:
                return d.getCoverView();
        }
    }
}
