/*
 * Splash-format video player built on BaseVideoPlayer. initViews creates the helper components,
 * with SplashLayouter as the event dispatcher. initListeners then configures and attaches the
 * playback shell and the overlay from dataManager, and initData shows the initial countdown
 * controls. Touches and clicks go to the PlaybackView tracker, and a center-play click reports
 * exposure and starts playback. release does its work only on the first call.
 */
package com.ak.torch.videoplayer.splash;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;

import com.ak.base.log.AdLogger;
import com.ak.torch.videoplayer.base.BaseVideoPlayer;
import com.ak.torch.videoplayer.base.ControlsVisibility;
import com.ak.torch.videoplayer.base.PlaybackView;
import com.ak.torch.videoplayer.layouter.ReleaseRunnable;
import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.AdConfig;
import com.bytedance.bdtracker.AdInvoker;
import com.bytedance.bdtracker.PlayerComponents;
import com.bytedance.bdtracker.LayoutState;
import com.bytedance.bdtracker.PlayerEventListener;
import com.bytedance.bdtracker.ExposureReporter;
import com.bytedance.bdtracker.UrlConstants;

/**
 * Splash video player: touches and clicks on the video go to the playback tracker, while most
 * playback-control calls only log and do nothing.
 */
@RequiresApi(api = android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class SplashPlayer extends BaseVideoPlayer {
    public SplashPlayer(@NonNull Activity activity, @NonNull AdConfig config, @NonNull boolean autoPlay) {
        super(activity, config, autoPlay);
    }

    @Override public final void onControlTouch(MotionEvent rawEvent) {playbackTracker.handleTouch(rawEvent);}

    @Override public final void onVideoClick(View view) {playbackTracker.handleClick(view);}

    @Override public final void onDragStart(MotionEvent event) {}

    @Override public final void onDragStart(View view) {}

    @Override public final void onDragMove(MotionEvent event) {}

    @Override public final void onDragMove(View view) {}

    @Override public final void onLoopClick(View view) {}

    @Override
    public final void initViews() {
        // Builds each helper with this player as its owner; initListeners and initData read
        // dataManager and eventDispatcher, so this must run before them.
        eventListener = new PlayerEventListener(this);
        dataManager = new PlayerComponents(this);
        playbackTracker = new PlaybackView(this);
        sizeConfig = new LayoutState();
        controlsVisibility = new ControlsVisibility(this);
        eventDispatcher = new SplashLayouter(this);
    }

    @Override
    public final void initListeners() {
        // Play mode 1 is passed to the shell as is; the looping flag comes from the ad config.
        shell.setPlayMode(1);
        shell.setLooping(config.isLooping());
        shell.setCallback(this);
        // Looping, listener and video are set on the shell before it is added, so the first
        // callbacks reach this player.
        shell.setVideoUrl(config.getJsonObject().optString(UrlConstants.videoType));
        addView(shell);
        // The overlay root layout is added after the shell, so under the default child drawing
        // order it sits above the video.
        addView(dataManager.getRootLayout());
    }

    @Override
    public final void initData() {
        // Delegates to SplashLayouter, which shows only the countdown.
        eventDispatcher.showInitialControls();
    }

    @Override
    public final void onCenterPlayClick() {
        // Exposure is reported whenever a media callback exists, even if the shell is null and
        // playback does not start.
        ExposureReporter listener = getMediaCallback();
        if (listener != null) {
            listener.reportExposure();
        }
        if (shell == null) return;
        shell.start();
    }

    @Override
    public final void close() {
        if (shell == null) return;
        // Like onCenterPlayClick, this starts the shell if it exists, but without the exposure
        // report.
        shell.start();
    }

    @Override public final void onPauseClick() {}

    @Override public final void onReplayClick() {}

    @Override public final void onAdClick() {}

    @Override public final void onPlayPauseClick() {}

    @Override public final void onSkipClick() {}

    @Override public final void onContainerLockChanged(boolean visible) {}

    /**
     * This method and the others down through stop() only log the operation name with the config
     * key; isFullscreen also returns false every time.
     */
    @Override
    public final void enterFullscreen() {AdLogger.debug("invalid oparation:full\nkey:"+config.getKey());}

    @Override
    public final void exitFullscreen() {AdLogger.debug("invalid oparation:restore\nkey:"+config.getKey());}

    @Override
    public final boolean isFullscreen() {
        AdLogger.debug("invalid oparation:isFull\nkey:"+config.getKey());
        return false;
    }

    @Override
    public final void resume() {AdLogger.debug("invalid oparation:buffer\nkey:"+config.getKey());}

    @Override
    public final void setMuted(boolean isMuted) {AdLogger.debug("invalid oparation:play\nkey:"+config.getKey());}

    @Override
    public final void pause() {AdLogger.debug("invalid oparation:pause\nkey:"+config.getKey());}

    @Override
    public final void setAutoPlay(boolean isFullscreen) {AdLogger.debug("invalid oparation:continuePlay\nkey:"+config.getKey());}

    @Override
    public final void stop() {AdLogger.debug("invalid oparation:stop\nkey:"+config.getKey());}

    @Override
    public final void setLooping(boolean canLooping) {shell.setLooping(canLooping);}

    @Override
    public final boolean isMuted() {
        return shell.isPlaying();
    }

    @Override
    public final int getPlayerState() {return shell.getPlayState();}

    @Override
    public final void setDataSource(AdInvoker invoker) {
        // Each call replaces playerListener with a new SplashEventForwarder around the given
        // invoker.
        this.playerListener = new SplashEventForwarder(invoker);
    }

    @Override
    @RequiresApi(api = android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void release() {
        // ready works as a released flag: the first call sets it, posts a ReleaseRunnable through
        // AppContext.runOnUiThread and then runs the base release, while later calls return at
        // once.
        if (ready) {
            return;
        }
        ready = true;
        AppContext.runOnUiThread(new ReleaseRunnable(this));
        super.release();
        AdLogger.debug("SplashPlayer has destroyed");
    }
}
