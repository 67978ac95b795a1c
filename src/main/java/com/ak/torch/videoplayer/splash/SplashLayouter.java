/*
 * Drives the splash video's overlay controls and countdown label. Both the initial layout and the
 * playback event show only the countdown. Time reports count the label down within a fixed 3000 ms
 * window, and once less than one second remains, the skip button replaces the countdown. Most
 * other callbacks do nothing, and all label text goes through reportEvent.
 */
package com.ak.torch.videoplayer.splash;

import com.ak.base.log.AdLogger;
import com.ak.torch.videoplayer.base.BaseLayouter;
import com.ak.torch.videoplayer.base.BaseVideoPlayer;
import com.ak.torch.videoplayer.base.ControlsVisibility;
import com.ak.torch.videoplayer.controls.CountdownLabel;
import com.ak.torch.videoplayer.layouter.TimeTextRunnable;
import com.bytedance.bdtracker.AppContext;

public final class SplashLayouter extends BaseLayouter{

    public SplashLayouter(BaseVideoPlayer videoPlayer) {super(videoPlayer);}

    /**
     * Set once less than one second remains, so that the switch to the skip button runs only once;
     * nothing resets it, so one layouter instance switches at most once.
     */
    private boolean isTimeEnd = false;

    @Override
    public final void refreshControls() {}

    @Override
    public final void onValidPlayReport(int errCode, int duration) {}

    @Override
    public final void onProgressUpdate(int what, int arg1, int arg2) {}

    @Override
    public final void onPlaybackEvent(int duration) {
        // Posts "3" as the first label, matching the whole seconds in the 3000 ms window, before
        // the controls are rearranged.
        reportEvent("3");
        ControlsVisibility controls = player.getControlsVisibility();
        // Clears earlier visibility choices so that only the calls below decide what apply()
        // shows; showInitialControls runs the same sequence.
        controls.reset();
        controls.hideSkipButton();
        controls.hideProgressBar();
        controls.hideFullscreenButton();
        controls.showCountdown();
        controls.apply();
    }

    @Override
    public final void onError(String tag, int level) {}

    @Override
    public final void onPlayStart(int playMode) {}

    @Override
    public final void onCountdown(int current, int total) {}

    @Override
    public final void showInitialControls() {
        ControlsVisibility controls = player.getControlsVisibility();
        controls.reset();
        controls.hideSkipButton();
        controls.hideProgressBar();
        controls.hideFullscreenButton();
        controls.showCountdown();
        controls.apply();
    }

    @Override
    public final void onPlayTimeReport(int current, int total) {
        // the splash countdown runs for 3000 ms
        int leftTime = 3000 - current;
        // Integer division truncates. Current 0 leaves 3000 and shows "3"; current 500 leaves 2500
        // and shows "2"; current 1999 leaves 1001 and shows "1". From current 2001 on, leftTime is
        // below 1000 and the branch below takes over.
        if (leftTime >= 1000) {
            reportEvent(String.valueOf(leftTime / 1000));
            return;
        }
        if (!isTimeEnd) {
            isTimeEnd = true;
            ControlsVisibility controls = player.getControlsVisibility();
            controls.reset();
            // The skip button takes the countdown's place, and the countdown is not shown again
            // after the reset.
            controls.showSkipButton();
            controls.hideProgressBar();
            controls.hideFullscreenButton();
            controls.apply();
            // An empty string clears the countdown label text.
            reportEvent("");
        }
    }

    @Override
    public final void onPaused(int returnState) {}

    @Override
    public final void updateMuteButton() {}

    @Override
    public final void onResumed(int cachedPlayState) {}

    @Override
    public final void selectMuteButton() {}

    @Override
    public final void onCompleted(int playMode) {}

    @Override
    public final void deselectMuteButton() {}

    @Override
    public final void onStopped(int playMode) {}

    @Override
    public final void selectFullscreenButton() {}

    @Override
    public final void onBufferingProgress(int playMode) {}

    @Override
    public final void deselectFullscreenButton() {}

    /**
     * Label updates are posted as a TimeTextRunnable through AppContext.runOnUiThread; nothing is posted when the
     * view holder has no countdown label.
     */
    private void reportEvent(String reportText) {
        CountdownLabel countdown = this.player.getDataManager().getCountdownLabel();
        if (countdown != null) {
            AppContext.runOnUiThread(new TimeTextRunnable(countdown, reportText));
        }
    }

    @Override
    public final void destroy() {
        // Base cleanup runs first, then the log line.
        super.destroy();
        AdLogger.debug("SplashLayouter has destroyed");
    }
}
