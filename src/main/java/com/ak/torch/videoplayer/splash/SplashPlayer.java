/*
 * Splash-ad video player built on BaseVideoPlayer. initViews creates its collaborators, with
 * SplashLayouter as the event dispatcher and SplashSizeManager handling touches and clicks on the
 * video. initListeners configures and prepares the shell player and adds it to the layout, and
 * initData puts the controls in their starting state. Most public playback controls only log a
 * message with config.d_(), so the shell is started only from onVideoStarted and onVideoResumed.
 * release runs once, guarded by the ready flag, and posts a SplashReleaseTask to the UI thread.
 */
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
import com.bytedance.bdtracker.db;
import com.bytedance.bdtracker.fc;
import com.bytedance.bdtracker.nw;
import com.bytedance.bdtracker.nx;
import com.bytedance.bdtracker.nz;
import com.bytedance.bdtracker.oh;

@RequiresApi(api = android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class SplashPlayer extends BaseVideoPlayer {
    public SplashPlayer(@NonNull Activity activity, @NonNull db config, @NonNull boolean z) {
        super(activity, config, z);
    }

    /**
     * Only the video surface reacts to input; the cover, button and close handlers below ignore
     * their events.
     */
    @Override public final void onVideoTouch(MotionEvent rawEvent) {sizeManager.handleTouch(rawEvent);}

    @Override public final void onVideoClick(View view) {sizeManager.handleClick(view);}

    @Override public final void onCoverTouch(MotionEvent event) {}

    @Override public final void onCoverClick(View view) {}

    @Override public final void onButtonTouch(MotionEvent event) {}

    @Override public final void onButtonClick(View view) {}

    @Override public final void onCloseClick(View view) {}

    @Override
    public final void initViews() {
        // Must run before initData, which calls showInitialState on the eventDispatcher created
        // here.
        eventListener = new nz(this);
        dataManager = new nw(this);
        sizeManager = new SplashSizeManager(this);
        sizeConfig = new nx();
        loadingView = new ControlPanel(this);
        eventDispatcher = new SplashLayouter(this);
    }

    @Override
    public final void initListeners() {
        // The shell gets its looping flag from config.j() and this player as its listener before
        // prepare. It is then added first, so the view from dataManager.a() is drawn over it.
        shell.setDisplayMode(1);
        shell.setLooping(config.j());
        shell.setListener(this);
        shell.prepare();
        addView(shell);
        addView(dataManager.a());
    }

    @Override
    public final void initData() {
        eventDispatcher.showInitialState();
    }

    @Override
    public final void onVideoStarted() {
        // The media callback is told first, even when there is no shell to start.
        oh listener = getMediaCallback();
        if (listener != null) {
            listener.a();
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
     * The playback and screen controls from here through onStop only log a message with the config
     * key; splash playback is not driven through them.
     */
    @Override
    public final void play() {AdLogger.log("invalid oparation:full\nkey:"+config.d_());}

    @Override
    public final void pause() {AdLogger.log("invalid oparation:restore\nkey:"+config.d_());}

    @Override
    public final boolean isFullscreen() {
        AdLogger.log("invalid oparation:isFull\nkey:"+config.d_());
        return false;
    }

    @Override
    public final void onPause() {AdLogger.log("invalid oparation:buffer\nkey:"+config.d_());}

    @Override
    public final void setMuted(boolean isMuted) {AdLogger.log("invalid oparation:play\nkey:"+config.d_());}

    @Override
    public final void onResume() {AdLogger.log("invalid oparation:pause\nkey:"+config.d_());}

    @Override
    public final void setFullscreen(boolean isFullscreen) {AdLogger.log("invalid oparation:continuePlay\nkey:"+config.d_());}

    @Override
    public final void onStop() {AdLogger.log("invalid oparation:stop\nkey:"+config.d_());}

    /**
     * setLooping, isPlaying and getPlayerState delegate straight to the shell.
     */
    @Override
    public final void setLooping(boolean canLooping) {shell.setLooping(canLooping);}

    @Override
    public final boolean isPlaying() {
        return shell.isPlaying();
    }

    @Override
    public final int getPlayerState() {return shell.getState();}

    @Override
    public final void setDataSource(fc invoker) {
        // Each call replaces playerListener with a new SplashEventForwarder around the given
        // invoker.
        this.playerListener = new SplashEventForwarder(invoker);
    }

    @Override
    @RequiresApi(api = android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void release() {
        // ready marks that release already ran, so a second call returns at once and the task is
        // posted only once.
        if (ready) {
            return;
        }
        ready = true;
        // The task is posted before super.release runs on this thread.
        AppContext.runOnUiThread(new SplashReleaseTask(this));
        super.release();
        AdLogger.log("SplashPlayer has destroyed");
    }
}
