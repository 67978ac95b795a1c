/*
 * Reports video player events for a mode-2 SplashAdView2 through its ad's config. Start, resume,
 * pause and completion each send a video event with the position. Progress updates send the
 * current position, and buffering and stop are ignored. Unlike ControllerPlayListener it drives no
 * countdown and closes nothing.
 */
package com.ak.torch.core.loader.view.splash;

import com.ak.torch.player.AdEventListener;

/**
 * 广告事件监听
 */
final class SplashAdListener implements AdEventListener {
    private SplashAdView2 splashView;

    SplashAdListener(SplashAdView2 view) {
        this.splashView = view;
    }

    @Override
    public final void onPlayStart(int position, int duration) {
        splashView.ad.getAdConfig().reportVideoEvent(81, position, 0);
    }

    @Override
    public final void onPlayResume(int position) {
        splashView.ad.getAdConfig().reportVideoEvent(82, position, 0);
    }

    @Override
    public final void onPlayPause(int position) {
        splashView.ad.getAdConfig().reportVideoEvent(83, position, 0);
    }

    @Override
    public final void onBufferStart(int position) {
    }

    @Override
    public final void onPlayStop(int position) {
    }

    @Override
    public final void onPlayComplete(int position) {
        splashView.ad.getAdConfig().reportVideoEvent(85, position, 0);
    }

    @Override
    public final void onProgressUpdate(int currentPosition, int duration) {
        splashView.ad.getAdConfig().reportVideoProgress(currentPosition);
    }
}
