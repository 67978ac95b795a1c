/*
 * Forwards video player events for the activity-hosted splash to its SplashController. Start,
 * resume, pause, complete and progress each report a video event or the progress through the ad's
 * config. Start and progress also refresh the countdown view with whole seconds left, and
 * completion closes the splash through the lifecycle tracker. Each countdown step, including the
 * close, happens only when a countdown view exists, which is the case only when the default skip
 * view was used. Buffering and stop are ignored.
 */
package com.ak.torch.core.loader.view.splash;

import com.ak.torch.player.AdEventListener;

/**
 * 控制器内部播放监听
 */
final class ControllerPlayListener implements AdEventListener {
    private SplashController controller;

    ControllerPlayListener(SplashController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPlayStart(int position, int duration) {
        // Integer division drops the fraction, so a duration of 15500 shows 15.
        if (controller.countdownView != null) {
            controller.countdownView.showCountdown(duration / 1000);
        }
        controller.ad.getAdConfig().reportVideoEvent(81, position, 0);
    }

    @Override
    public final void onPlayResume(int position) {
        controller.ad.getAdConfig().reportVideoEvent(82, position, 0);
    }

    @Override
    public final void onPlayPause(int position) {
        controller.ad.getAdConfig().reportVideoEvent(83, position, 0);
    }

    @Override
    public final void onBufferStart(int position) {
    }

    @Override
    public final void onPlayStop(int position) {
    }

    @Override
    public final void onPlayComplete(int position) {
        controller.ad.getAdConfig().reportVideoEvent(85, position, 0);
        if (controller.countdownView != null) {
            controller.activityCallback.dismiss();
        }
    }

    @Override
    public final void onProgressUpdate(int currentPosition, int duration) {
        if (controller.countdownView != null) {
            // Stores the latest position so onCountdownFinished can report where playback was cut
            // off.
            controller.position = currentPosition;
            // Example: duration 15000 and currentPosition 4200 give 10 seconds.
            controller.countdownView.showCountdown((duration - currentPosition) / 1000);//更新倒计时广告时间
        }
        controller.ad.getAdConfig().reportVideoProgress(currentPosition);
    }
}
