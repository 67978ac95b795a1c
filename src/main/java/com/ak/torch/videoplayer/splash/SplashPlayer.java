package com.ak.torch.videoplayer.splash;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;

import com.ak.base.log.AdLogger;
import com.ak.torch.videoplayer.base.BaseVideoPlayer;
import com.ak.torch.videoplayer.base.ControlPanel;
import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.AdConfig;
import com.bytedance.bdtracker.AdInvoker;
import com.bytedance.bdtracker.PlayerComponents;
import com.bytedance.bdtracker.LayoutState;
import com.bytedance.bdtracker.PlayerEventListener;
import com.bytedance.bdtracker.ExposureReporter;

/**
 * Splash video player: touches and clicks on the video go to the size manager, while most
 * playback-control calls only log and do nothing.
 */
@RequiresApi(api = android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class SplashPlayer extends BaseVideoPlayer {
    public SplashPlayer(@NonNull Activity activity, @NonNull AdConfig config, @NonNull boolean z) {
        super(activity, config, z);
    }

    @Override public final void onVideoTouch(MotionEvent rawEvent) {sizeManager.handleTouch(rawEvent);}

    @Override public final void onVideoClick(View view) {sizeManager.handleClick(view);}

    @Override public final void onCoverTouch(MotionEvent event) {}

    @Override public final void onCoverClick(View view) {}

    @Override public final void onButtonTouch(MotionEvent event) {}

    @Override public final void onButtonClick(View view) {}

    @Override public final void onCloseClick(View view) {}

    @Override
    public final void initViews() {
        // Every helper is built here before initListeners and initData use dataManager and
        // eventDispatcher, so this must run first.
        eventListener = new PlayerEventListener(this);
        dataManager = new PlayerComponents(this);
        sizeManager = new SplashSizeManager(this);
        sizeConfig = new LayoutState();
        loadingView = new ControlPanel(this);
        eventDispatcher = new SplashLayouter(this);
    }

    @Override
    public final void initListeners() {
        shell.setPlayMode(1);
        shell.setLooping(config.isLooping());
        shell.setCallback(this);
        // Looping, listener and prepare are set on the shell before it is added, so the first
        // callbacks reach this player.
        shell.prepare();
        addView(shell);
        addView(dataManager.getRootLayout());
    }

    @Override
    public final void initData() {
        eventDispatcher.showInitialState();
    }

    @Override
    public final void onVideoStarted() {
        // The media callback hears of the start before the shell starts, and is notified even when
        // shell is null.
        ExposureReporter listener = getMediaCallback();
        if (listener != null) {
            listener.reportExposure();
        }
        if (shell == null) return;
        shell.start();
    }

    @Override
    public final void onVideoResumed() {
        if (shell == null) return;
        shell.start();
    }

    @Override public final void onVideoPaused() {}

    @Override public final void onVideoCompleted() {}

    @Override public final void onVideoError() {}

    @Override public final void onBufferingStart() {}

    @Override public final void onBufferingEnd() {}

    @Override public final void onPlayerVisibilityChanged(boolean visible) {}

    /**
     * These control calls are not supported on the splash player; they only log with the config
     * key and change no state.
     */
    @Override
    public final void play() {AdLogger.debug("invalid oparation:full\nkey:"+config.getKey());}

    @Override
    public final void pause() {AdLogger.debug("invalid oparation:restore\nkey:"+config.getKey());}

    @Override
    public final boolean isFullscreen() {
        AdLogger.debug("invalid oparation:isFull\nkey:"+config.getKey());
        return false;
    }

    @Override
    public final void onPause() {AdLogger.debug("invalid oparation:buffer\nkey:"+config.getKey());}

    @Override
    public final void setMuted(boolean isMuted) {AdLogger.debug("invalid oparation:play\nkey:"+config.getKey());}

    @Override
    public final void onResume() {AdLogger.debug("invalid oparation:pause\nkey:"+config.getKey());}

    @Override
    public final void setFullscreen(boolean isFullscreen) {AdLogger.debug("invalid oparation:continuePlay\nkey:"+config.getKey());}

    @Override
    public final void onStop() {AdLogger.debug("invalid oparation:stop\nkey:"+config.getKey());}

    @Override
    public final void setLooping(boolean canLooping) {shell.setLooping(canLooping);}

    @Override
    public final boolean isPlaying() {
        return shell.isPlaying();
    }

    @Override
    public final int getPlayerState() {return shell.getPlayState();}

    /**
     * Only the event forwarder is replaced; no media is loaded here.
     */
    @Override
    public final void setDataSource(AdInvoker invoker) {
        this.playerListener = new SplashEventForwarder(invoker);
    }

    @Override
    @RequiresApi(api = android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void release() {
        // The ready flag makes release idempotent: a second call returns before posting another
        // release task.
        if (ready) {
            return;
        }
        ready = true;
        // The release task is posted before the base release runs.
        AppContext.runOnUiThread(new SplashReleaseTask(this));
        super.release();
        AdLogger.debug("SplashPlayer has destroyed");
    }
}
