package com.ak.torch.videoplayer.splash;

import com.ak.base.log.AdLogger;
import com.ak.torch.videoplayer.base.BaseLayouter;
import com.ak.torch.videoplayer.base.BaseVideoPlayer;
import com.ak.torch.videoplayer.base.ControlPanel;
import com.ak.torch.videoplayer.controls.CountdownLabel;
import com.bytedance.bdtracker.AppContext;

/**
 * Drives the splash control panel: a countdown label while time remains, then a skip button once
 * under one second is left.
 */
public final class SplashLayouter extends BaseLayouter{

    public SplashLayouter(BaseVideoPlayer videoPlayer) {super(videoPlayer);}

    /**
     * Set once the countdown drops below one second, so the skip-button switch and the empty label
     * happen only once per instance.
     */
    private boolean isTimeEnd = false;

    @Override
    public final void onStart() {}

    @Override
    public final void onError(int errCode, int duration) {}

    @Override
    public final void onInfo(int what, int arg1, int arg2) {}

    @Override
    public final void onPrepared(int duration) {
        // The first label shown on prepare is "3", matching the 3000 ms countdown before any
        // progress arrives.
        reportEvent("3");
        ControlPanel layoutR = player.getControlPanel();
        layoutR.reset();
        layoutR.hideSkipButton();
        layoutR.hideProgressBar();
        layoutR.hideFullscreenButton();
        layoutR.showCountdown();
    }

    @Override
    public final void onMessage(String tag, int level) {}

    @Override
    public final void onPlayModeChanged(int playMode) {}

    @Override
    public final void onBufferingUpdate(int current, int total) {}

    @Override
    public final void showInitialState() {
        // Same panel state as onPrepared, minus the label text, so the initial and prepared views
        // look alike.
        ControlPanel layoutR = player.getControlPanel();
        layoutR.reset();
        layoutR.hideSkipButton();
        layoutR.hideProgressBar();
        layoutR.hideFullscreenButton();
        layoutR.showCountdown();
    }

    @Override
    public final void onProgress (int current, int total) {
        // the splash countdown runs for 3000 ms
        int leftTime = 3000 - current;
        // Labels are whole seconds rounded down: current 1200 gives 1800 left and shows "1";
        // current 2100 gives 900 and falls through to the skip switch.
        if (leftTime >= 1000) {
            reportEvent(String.valueOf(leftTime / 1000));
            return;
        }
        if (!isTimeEnd) {
            isTimeEnd = true;
            ControlPanel layoutR = player.getControlPanel();
            layoutR.reset();
            layoutR.showSkipButton();
            layoutR.hideProgressBar();
            layoutR.hideFullscreenButton();
            // An empty text clears the countdown label once the skip button is shown.
            reportEvent("");
        }
    }

    @Override
    public final void onReturn(int returnState) {}

    @Override
    public final void onPaused() {}

    @Override
    public final void onCacheStateChanged(int cachedPlayState) {}

    @Override
    public final void onResumed() {}

    @Override
    public final void onScreenModeChanged(int playMode) {}

    @Override
    public final void onStopped() {}

    @Override
    public final void onPlayStateChanged(int playMode) {}

    @Override
    public final void onCompleted() {}

    @Override
    public final void onVolumeModeChanged(int playMode) {}

    @Override
    public final void onBuffering() {}

    /**
     * Label updates are posted as a CountdownTextTask through AppContext.runOnUiThread; nothing is posted when the
     * view holder has no countdown label.
     */
    private void reportEvent(String reportText) {
        CountdownLabel countdown = this.player.getViewHolder().getCountdownLabel();
        if (countdown != null) {
            AppContext.runOnUiThread(new CountdownTextTask(reportText, countdown));
        }
    }

    @Override
    public final void destroy() {
        super.destroy();
        AdLogger.debug("SplashLayouter has destroyed");
    }
}
