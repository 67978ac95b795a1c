/*
 * Video player view that wires the shared player parts together. initViews builds the
 * collaborators, initListeners configures the media view and stacks it under the control layer,
 * and initData applies the first control layout. Playback calls are forwarded to the media view,
 * and taps on the video go to NativeLayouter. A global layout listener reports the parent width
 * while windowed and sizes the cover once the view first has a real size. release runs only once,
 * guarded by the ready flag.
 */
package com.ak.torch.videoplayer.layouter;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ak.base.log.AdLogger;
import com.ak.torch.player.AdMediaView;
import com.ak.torch.videoplayer.base.BaseVideoPlayer;
import com.ak.torch.videoplayer.base.ControlsVisibility;
import com.ak.torch.videoplayer.base.FullscreenHelper;
import com.ak.torch.videoplayer.base.PlaybackView;
import com.ak.torch.videoplayer.base.SizeManager;
import com.bytedance.bdtracker.AdConfig;
import com.bytedance.bdtracker.AdDrawableHelper;
import com.bytedance.bdtracker.AdInvoker;
import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.CoverLoader;
import com.bytedance.bdtracker.LayoutState;
import com.bytedance.bdtracker.PlayerComponents;
import com.bytedance.bdtracker.PlayerEventListener;
import com.bytedance.bdtracker.UrlConstants;

/**
 * 流量视频播放器
 */
public final class NativePlayer extends BaseVideoPlayer implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Set once the view has had a positive width and height, so the cover is sized only on the
     * first real layout.
     */
    private boolean laidOut = false;

    public NativePlayer(@NonNull Activity activity, @NonNull AdConfig adConfig, @NonNull boolean autoPlay) {
        super(activity, adConfig, autoPlay);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void initViews() {
        // Every collaborator receives this player; the dispatcher must be a NativeLayouter because
        // onVideoClick casts to that type.
        eventListener = new PlayerEventListener(this);
        dataManager = new PlayerComponents(this);
        playbackTracker = new PlaybackView(this);
        sizeConfig = new LayoutState();
        sizeCallback = new SizeManager(this);
        controlsVisibility = new ControlsVisibility(this);
        eventDispatcher = new NativeLayouter(this);

        fullscreenHelper = new FullscreenHelper(this);
        coverLoader = new CoverLoader(this);
        coverHelper = new AdDrawableHelper(this);
    }

    @Override
    public final void initListeners() {
        // Uses shell and dataManager, so it must run after initViews. Adding the media view before
        // the root layout puts the controls on top, since later children draw over earlier ones.
        shell.setPlayMode(0);
        shell.setLooping(config.isLooping());
        shell.setCallback(this);
        shell.setVideoUrl(config.getJsonObject().optString(UrlConstants.videoType));

        addView(shell, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(dataManager.getRootLayout());

        // Registers onGlobalLayout, which release removes again.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public final void initData() {
        eventDispatcher.refreshControls();
    }

    @Override
    public final void enterFullscreen() {
        fullscreenHelper.enterFullscreen();
    }

    @Override
    public final void exitFullscreen() {
        fullscreenHelper.exitFullscreen();
    }

    @Override
    public final boolean isFullscreen() {
        return sizeConfig.isFullscreen();
    }

    @Override
    public final void stop() {
        shell.stopPlayback();
        eventDispatcher.onStop();
    }

    @Override
    public final void setMuted(boolean value) {
        shell.setMuted(value);
    }

    @Override
    public final void pause() {
        shell.pause();
    }


    @Override
    public final void setAutoPlay(boolean value) {
        shell.setAutoPlay(value);
    }

    @Override
    public final void resume() {
        shell.resume();
    }

    @Override
    public final void setLooping(boolean value) {
        shell.setLooping(value);
    }

    @Override
    public final boolean isMuted() {
        return shell.isMuted();
    }

    @Override
    public final int getPlayerState() {
        return shell.getPlayState();
    }

    @Override
    public final void onGlobalLayout() {
        //全屏时不需要计算比例
        if (!sizeConfig.isFullscreen()) {
            // The parent's width is reported on every layout pass while windowed; a zero width, as
            // before the parent is measured, is skipped.
            ViewGroup viewGroup = (ViewGroup) getParent();
            if (viewGroup != null) {
                int width = viewGroup.getWidth();

                if (width > 0) {
                    sizeCallback.onVisibilityChanged(width);
                }
            }
        }

        // One-time cover sizing: a first pass at 0 by 0 returns early and leaves laidOut false,
        // while a later pass at 720 by 405 sizes the cover and sets the flag.
        if (laidOut) {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        if (width <= 0) {
            return;
        }
        if (height <= 0) {
            return;
        }
        laidOut = true;

        coverLoader.onSizeChanged(width, height);
    }

    @Override
    public final void setDataSource(AdInvoker adInvoker) {
        // Replaces any earlier playerListener with a new one wrapping the given invoker.
        playerListener = new PlaybackListener(adInvoker);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void release() {
        // The ready flag makes release run once: the first call sets it, and every later call
        // returns at once.
        if (ready) {
            return;
        }

        ready = true;
        getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // View teardown is posted to the UI thread, while super.release runs immediately on the
        // calling thread.
        AppContext.runOnUiThread(new ReleaseRunnable(this));

        super.release();

        AdLogger.debug("NativePlayer has destroyed");
    }

    @Override
    public final void onCenterPlayClick() {
        togglePlayback();
    }

    @Override
    public final void onVideoClick(View v) {
        // The cast relies on initViews having installed a NativeLayouter as the event dispatcher.
        NativeLayouter mediaViewLayouter = (NativeLayouter) getEventDispatcher();
        mediaViewLayouter.onVideoClick(v);
    }

    @Override
    public final void onReplayClick() {
        shell.start();
    }

    @Override
    public final void onDragStart(MotionEvent event) {
        // Drag events go unchanged to the PlaybackView: both MotionEvent overloads use
        // handleTouch, and both View overloads use handleClick.
        playbackTracker.handleTouch(event);
    }

    @Override
    public final void onDragStart(View v) {
        playbackTracker.handleClick(v);
    }

    @Override
    public final void onDragMove(MotionEvent event) {
        playbackTracker.handleTouch(event);
    }

    @Override
    public final void onDragMove(View v) {
        playbackTracker.handleClick(v);
    }

    @Override
    public final void onPlayPauseClick() {
        togglePlayback();
    }

    @Override
    public final void onAdClick() {
        shell.handleAdClick();
    }

    //根据选中状态设置是否循环播放
    @Override
    public final void onLoopClick(View v) {
        // Looping is set to the opposite of the view's selected flag at the moment of the click;
        // for example, a selected view turns looping off.
        if (v.isSelected()) {
            setLooping(false);
        } else {
            setLooping(true);
        }
    }

    //播放/暂停
    private void togglePlayback() {
        // Only a paused player is resumed; every other state, playing included, goes through
        // start.
        if (shell.getPlayState() != AdMediaView.STATE_PAUSED) {
            shell.start();
        } else {
            shell.resume();
        }
    }

    @Override
    public final void onPauseClick() {
        shell.pause();
    }

    @Override
    public final void onContainerLockChanged(boolean value) {
        // Turning the lock on selects the mute button and turning it off deselects it, both
        // through the layouter's UI-thread posting.
        if (value) {
            getEventDispatcher().selectMuteButton();
        } else {
            getEventDispatcher().deselectMuteButton();
        }
    }

    /**
     * Skip clicks and control touches cause no action in this player.
     */
    @Override
    public final void onSkipClick() {

    }

    // The ad's landing page closed: the video goes on.
    @Override
    public final void close() {
        resume();
    }

    @Override
    public final void onControlTouch(MotionEvent event) {

    }

}
