/*
 * Abstract ad video player view that builds its helpers through subclass hooks and forwards each
 * playback callback to several receivers. The constructor stores the activity, config and enabled
 * flag. It creates the media shell with autoplay taken from that flag, then calls initViews,
 * initListeners and initData in that order. Subclasses fill the protected helper fields from those
 * hooks while the base constructor is still running, so subclass field initializers have not run
 * yet at that point. Event methods call the dispatcher first, then the playback tracker, then the
 * optional state listener. release tears the helpers down and clears the activity and config.
 */
package com.ak.torch.videoplayer.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.widget.RelativeLayout;

import com.ak.base.log.AdLogger;
import com.ak.torch.player.AdMediaView;
import com.ak.torch.core.AdPlayer;
import com.ak.torch.videoplayer.layouter.NativePlayer;
import com.bytedance.bdtracker.AdConfig;
import com.bytedance.bdtracker.AdDrawableHelper;
import com.bytedance.bdtracker.AdInvoker;
import com.bytedance.bdtracker.ClickReporter;
import com.bytedance.bdtracker.ComponentRegistry;
import com.bytedance.bdtracker.CoverLoader;
import com.bytedance.bdtracker.ExposureReporter;
import com.bytedance.bdtracker.LayoutState;
import com.bytedance.bdtracker.PlaybackEvents;
import com.bytedance.bdtracker.PlaybackStateListener;
import com.bytedance.bdtracker.PlayerComponents;
import com.bytedance.bdtracker.PlayerEventListener;
import com.bytedance.bdtracker.ViewEventListener2;

/**
 * Abstract base for the ad video player. It fans each playback event out to the dispatcher, the
 * playback tracker and an optional state listener, and it owns the helpers it creates.
 */
public abstract class BaseVideoPlayer extends RelativeLayout implements AdPlayer, PlaybackEvents {
    protected AdConfig config = null;
    protected PlaybackView playbackTracker = null;
    private Activity activity = null;
    protected PlayerEventListener eventListener = null;
    protected PlayerComponents dataManager = null;
    protected AdMediaView shell = null;
    protected LayoutState sizeConfig = null;
    protected ViewEventListener2 sizeCallback = null;
    protected AdDrawableHelper coverHelper = null;
    protected CoverLoader coverLoader = null;
    protected ControlsVisibility controlsVisibility = null;
    protected BaseLayouter eventDispatcher = null;
    protected FullscreenHelper fullscreenHelper = null;
    protected PlaybackStateListener playerListener = null;
    private ClickReporter callback = null;
    private ExposureReporter mediaCallback = null;
    protected boolean ready = false;
    private boolean enabled = true;

    public BaseVideoPlayer(@NonNull Activity activity, @NonNull AdConfig config, @NonNull boolean enabled) {
        // The view itself is built on the application context, while the activity is kept
        // separately and handed to the media shell.
        super(activity.getApplicationContext());
        this.activity = activity;
        this.config = config;
        this.enabled = enabled;
        // The shell is created before the init hooks run, so subclasses can already reach it
        // through getShell there.
        shell = new AdMediaView(activity);
        shell.setAutoPlay(enabled);
        initViews();
        initListeners();
        initData();
    }

    // Hook for subclasses; does nothing by default.
    public void refresh() {
    }

    public final void setCoverImage(int position, Drawable drawable) {
        // The cover drawable is applied only when this player is a NativePlayer; on other
        // subclasses the call does nothing. coverHelper must have been set by an init hook.
        if (this instanceof NativePlayer) {
            coverHelper.setBackground(position, drawable);
        }
    }

    public abstract void setDataSource(AdInvoker source);

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void release() {
        // Each helper is null-checked because a subclass may leave any of them unset. They are
        // torn down in this order: cover loader, size callback, fullscreen helper, dispatcher,
        // event listener, data manager, tracker and finally the shell.
        if (null != coverLoader) {
            coverLoader.release();
        }
        if (null != sizeCallback) {
            // onShown serves here as the size callback's teardown notice.
            sizeCallback.onShown();
        }
        if (null != fullscreenHelper) {
            fullscreenHelper.release();
        }
        if (null != eventDispatcher) {
            eventDispatcher.destroy();
        }
        if (null != eventListener) {
            // The listener is removed from the shared registry singleton so the registry no longer
            // holds it after release.
            ComponentRegistry.getInstance().unregister(eventListener);
            AdLogger.debug("EventListener has destroyed");
        }
        if (null != dataManager) {
            dataManager.destroy();
        }
        if (null != playbackTracker) {
            playbackTracker.release();
        }
        if (null != shell) {
            shell.destroy();
        }
        // After release, getActivity and getConfig return null. The helper fields keep their
        // references.
        activity = null;
        config = null;
    }

    public final AdConfig getConfig() {
        return config;
    }

    public final Activity getActivity() {
        return activity;
    }

    public final PlayerEventListener getEventListener() {
        return eventListener;
    }

    public final PlayerComponents getDataManager() {
        return dataManager;
    }

    public final AdMediaView getShell() {
        return shell;
    }

    public final LayoutState getSizeConfig() {
        return sizeConfig;
    }

    public final ControlsVisibility getControlsVisibility() {
        return controlsVisibility;
    }

    public final BaseLayouter getEventDispatcher() {
        return eventDispatcher;
    }

    public final FullscreenHelper getFullscreenHelper() {
        return fullscreenHelper;
    }

    public final <T extends ViewEventListener2> T getSizeCallback() {
        // Unchecked cast: the caller picks T, and a mismatch fails with ClassCastException where
        // the result is assigned.
        return (T) sizeCallback;
    }

    public final void setCallback(ClickReporter callback) {
        this.callback = callback;
    }

    public final ClickReporter getCallback() {
        return callback;
    }

    public final void setMediaCallback(ExposureReporter mediaCallback) {
        this.mediaCallback = mediaCallback;
    }

    public final ExposureReporter getMediaCallback() {
        return mediaCallback;
    }

    public final boolean isPlayerEnabled() {
        // The same flag that set the shell's autoplay in the constructor.
        return enabled;
    }

    @Override
    public final void onBuffering(int current, int videoWidth, int videoHeight) {
        // eventDispatcher and playbackTracker are assumed to be set by the init hooks; events that
        // arrive before that will throw.
        eventDispatcher.onBuffering(current, videoWidth, videoHeight);
        // The tracker receives only the position, not the video size.
        playbackTracker.onBuffering(current);
        if (null != sizeCallback) {
            // The size callback receives the video's size, not the current position.
            sizeCallback.onPositionChanged(videoWidth, videoHeight);
        }
        if (null != playerListener) {
            // The state listener also receives only the position.
            playerListener.onBuffering(current);
        }
    }

    @Override
    public final void onVideoSizeChanged(int width, int height) {
        eventDispatcher.onVideoSizeChanged(width, height);
    }

    @Override
    public final void onSeek(int seek) {
        eventDispatcher.onSeek(seek);
        playbackTracker.onSeek(seek);
        if (null != playerListener) {
            playerListener.onSeek(seek);
        }
    }

    @Override
    public final void onPrepared(int duration) {
        eventDispatcher.onPrepared(duration);
        playbackTracker.onPrepared(duration);
        if (null != playerListener) {
            // The listener's onPrepared takes no argument, so the duration is not passed on.
            playerListener.onPrepared();
        }
    }

    @Override
    public final void onStarted(int position) {
        // Start events reach the dispatcher and the tracker but not the state listener.
        eventDispatcher.onStarted(position);
        playbackTracker.onStarted(position);
    }

    @Override
    public final void onReady() {
        // Only the dispatcher is told that the player is ready.
        eventDispatcher.onReady();
    }

    @Override
    public final void onError(int what) {
        eventDispatcher.onError(what);
        playbackTracker.onError(what);
        if (null != playerListener) {
            playerListener.onError(what);
        }
    }

    @Override
    public final void onProgress(int position) {
        eventDispatcher.onProgress(position);
        playbackTracker.onProgress(position);
        if (null != playerListener) {
            playerListener.onProgress(position);
        }
    }

    @Override
    public final void onStateChanged(int state) {
        eventDispatcher.onStateChanged(state);
        playbackTracker.onStateChanged(state);
        if (null != playerListener) {
            playerListener.onStateChanged(state);
        }
    }

    @Override
    public final void onCompleted(String what, int extra) {
        // The tracker is not told of completion, and the listener receives only extra, not the
        // string.
        eventDispatcher.onCompleted(what, extra);
        if (null != playerListener) {
            playerListener.onCompleted(extra);
        }
    }

    @Override
    public final void onInfo(int what, int extra) {
        // Info, duration and size-change events reach only the dispatcher.
        eventDispatcher.onInfo(what, extra);
    }

    @Override
    public final void onDurationChanged(int duration) {
        eventDispatcher.onDurationChanged(duration);
    }

    @Override
    public final void onCountdown(int waiting, int remaining) {
        eventDispatcher.onCountdown(waiting, remaining);
        // The tracker gets only the waiting value; remaining goes to the dispatcher alone.
        playbackTracker.onCountdown(waiting);
    }

    public abstract int getPlayerState();

    public abstract boolean isFullscreen();

    public abstract void setMuted(boolean state);

    public abstract void setAutoPlay(boolean state);

    public abstract void setLooping(boolean state);

    public abstract boolean isMuted();

    public abstract void enterFullscreen();

    public abstract void exitFullscreen();

    public abstract void resume();

    public abstract void pause();

    public abstract void stop();

    /**
     * The three init hooks are called once each from the constructor, in declaration order.
     */
    public abstract void initViews();

    public abstract void initListeners();

    public abstract void initData();
}
