package com.bytedance.bdtracker;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ak.base.log.AdLogger;
import com.ak.torch.videoplayer.base.BaseVideoPlayer;
import com.ak.torch.videoplayer.layouter.NativePlayer;
import com.ak.torch.videoplayer.controls.AdLabel;
import com.ak.torch.videoplayer.controls.ControlMask;
import com.ak.torch.videoplayer.controls.CountdownLabel;
import com.ak.torch.videoplayer.controls.CenterContainer;
import com.ak.torch.videoplayer.controls.CoverView;
import com.ak.torch.videoplayer.controls.CurrentTimeLabel;
import com.ak.torch.videoplayer.controls.DurationLabel;
import com.ak.torch.videoplayer.controls.ErrorLabel;
import com.ak.torch.videoplayer.controls.FullscreenButton;
import com.ak.torch.videoplayer.controls.PreloadLabel;
import com.ak.torch.videoplayer.controls.LoadingLabel;
import com.ak.torch.videoplayer.controls.LoadingView;
import com.ak.torch.videoplayer.controls.CenterMuteView;
import com.ak.torch.videoplayer.controls.CenterPlayView;
import com.ak.torch.videoplayer.controls.ProgressBar2;
import com.ak.torch.videoplayer.controls.ViewMoreLabel;
import com.ak.torch.videoplayer.controls.SkipButton;
import com.ak.torch.videoplayer.controls.CenterPauseView;
import com.ak.torch.videoplayer.controls.MuteButton;
import com.ak.torch.videoplayer.controls.TouchView;
import com.ak.torch.videoplayer.controls.RetryButton;
import com.ak.torch.videoplayer.controls.ViewMoreButton;

/**
 * 播放器组件对象，所有组件都可以从这里获取，优先使用已经创建的组件，为空时会初始化一个，实际使用时按需初始化
 */
public final class PlayerComponents {
    /**
     * Every field starts null and is filled lazily by its getter, so destroy() touches only
     * components that were actually requested.
     */
    private ControlMask controlBar = null;
    private CoverView coverView = null;
    private ErrorLabel replayView = null;
    private CurrentTimeLabel closeView = null;
    private LoadingView progressView = null;
    private LoadingLabel bufferView = null;
    private CenterContainer pauseView = null;
    private ProgressBar2 endCardView = null;
    private DurationLabel controlsView = null;
    private RetryButton titleView = null;
    private FullscreenButton fullscreenView = null;
    private SkipButton skipView = null;
    private ViewMoreButton volumeView = null;

    private CenterPlayView playerView = null;
    private CenterPauseView speedView = null;
    private CenterMuteView muteView = null;
    private MuteButton subtitleView = null;
    private ViewMoreLabel replayButtonView = null;
    private CountdownLabel chapterView = null;
    private PreloadLabel likeView = null;
    private AdLabel menuView = null;
    private TouchView timerView = null;

    private BaseVideoPlayer host;

    /**
     * The host supplies the Activity and event listener for every component; it is kept for the
     * whole lifetime of this object.
     */
    public PlayerComponents(BaseVideoPlayer view) {
        this.host = view;
    }

    /**
     * Returns null while the host has no Activity; otherwise creates the component once and
     * returns the same instance afterwards.
     */
    public final ControlMask getControlBar() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        // Double-checked creation under the instance lock. The fields are not volatile, so a
        // thread outside the lock may still see a partly built object.
        if (controlBar == null) {
            synchronized (this) {
                if (controlBar == null) {
                    // The application context, not the Activity, is handed to the component, so
                    // the component holds no reference to the Activity.
                    controlBar = new ControlMask(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return controlBar;
    }

    /**
     * The layer the player's controls join: the control mask, with the feed player's cover at its
     * bottom, under every control.
     */
    public final ControlMask getRootLayout() {
        ControlMask root = getControlBar();
        CoverView cover = host instanceof NativePlayer ? getCoverView() : null;
        if (root != null && cover != null && cover.getParent() == null) {
            root.addView(cover);
        }
        return root;
    }

    /**
     * Same lazy pattern as getControlBar: null without an Activity, otherwise one shared instance.
     */
    public final TouchView getTimerView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (timerView == null) {
            synchronized (this) {
                if (timerView == null) {
                    timerView = new TouchView(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return timerView;
    }

    /**
     * Lazy single instance; CoverLoader fetches it to show the cover bitmap.
     */
    public final CoverView getCoverView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (coverView == null) {
            synchronized (this) {
                if (coverView == null) {
                    coverView = new CoverView(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return coverView;
    }

    /**
     * Lazy single instance, created with the host's event listener.
     */
    public final CenterPlayView getPlayerView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (playerView == null) {
            synchronized (this) {
                if (playerView == null) {
                    playerView = new CenterPlayView(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return playerView;
    }

    public final CenterPauseView getSpeedView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (speedView == null) {
            synchronized (this) {
                if (speedView == null) {
                    speedView = new CenterPauseView(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return speedView;
    }

    /**
     * Field and getter name differ from the type: this returns the ErrorLabel held in replayView.
     */
    public final ErrorLabel getReplayView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (replayView == null) {
            synchronized (this) {
                if (replayView == null) {
                    replayView = new ErrorLabel(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return replayView;
    }

    /**
     * This type receives this object in its constructor, so it can look up sibling components.
     */
    public final CurrentTimeLabel getCloseView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (closeView == null) {
            synchronized (this) {
                if (closeView == null) {
                    closeView = new CurrentTimeLabel(this, host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return closeView;
    }

    /**
     * Receives this object as well; destroy() calls release() on it instead of clearing its
     * listeners.
     */
    public final LoadingView getProgressView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (progressView == null) {
            synchronized (this) {
                if (progressView == null) {
                    progressView = new LoadingView(this, host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return progressView;
    }

    public final LoadingLabel getBufferView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (bufferView == null) {
            synchronized (this) {
                if (bufferView == null) {
                    bufferView = new LoadingLabel(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return bufferView;
    }

    public final CenterContainer getPauseView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (pauseView == null) {
            synchronized (this) {
                if (pauseView == null) {
                    pauseView = new CenterContainer(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return pauseView;
    }

    /**
     * The ProgressBar2 is stored as endCardView; it gets this object and is released, not just
     * unhooked, in destroy().
     */
    public final ProgressBar2 getEndCardView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (endCardView == null) {
            synchronized (this) {
                if (endCardView == null) {
                    endCardView = new ProgressBar2(this, host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return endCardView;
    }

    /**
     * The DurationLabel is stored as controlsView and receives this object in its constructor.
     */
    public final DurationLabel getControlsView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (controlsView == null) {
            synchronized (this) {
                if (controlsView == null) {
                    controlsView = new DurationLabel(this, host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return controlsView;
    }

    /**
     * Receives this object in its constructor, like the other types created with it.
     */
    public final RetryButton getTitleView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (titleView == null) {
            synchronized (this) {
                if (titleView == null) {
                    titleView = new RetryButton(this, host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return titleView;
    }

    public final FullscreenButton getFullscreenView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (fullscreenView == null) {
            synchronized (this) {
                if (fullscreenView == null) {
                    fullscreenView = new FullscreenButton(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return fullscreenView;
    }

    public final SkipButton getSkipView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (skipView == null) {
            synchronized (this) {
                if (skipView == null) {
                    skipView = new SkipButton(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return skipView;
    }

    /**
     * Receives this object in its constructor; clicks and touches on it go to the host's volume
     * handlers.
     */
    public final ViewMoreButton getVolumeView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (volumeView == null) {
            synchronized (this) {
                if (volumeView == null) {
                    volumeView = new ViewMoreButton(this, host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return volumeView;
    }

    public final CenterMuteView getMuteView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (muteView == null) {
            synchronized (this) {
                if (muteView == null) {
                    muteView = new CenterMuteView(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return muteView;
    }

    public final MuteButton getSubtitleView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (subtitleView == null) {
            synchronized (this) {
                if (subtitleView == null) {
                    subtitleView = new MuteButton(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return subtitleView;
    }

    public final ViewMoreLabel getReplayButtonView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (replayButtonView == null) {
            synchronized (this) {
                if (replayButtonView == null) {
                    replayButtonView = new ViewMoreLabel(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return replayButtonView;
    }

    /**
     * The CountdownLabel is stored as chapterView.
     */
    public final CountdownLabel getChapterView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (chapterView == null) {
            synchronized (this) {
                if (chapterView == null) {
                    chapterView = new CountdownLabel(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return chapterView;
    }

    /**
     * Receives this object in its constructor.
     */
    public final PreloadLabel getLikeView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (likeView == null) {
            synchronized (this) {
                if (likeView == null) {
                    likeView = new PreloadLabel(this, host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return likeView;
    }

    /**
     * The AdLabel is stored as menuView.
     */
    public final AdLabel getMenuView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (menuView == null) {
            synchronized (this) {
                if (menuView == null) {
                    menuView = new AdLabel(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return menuView;
    }

    /**
     * Cleanup runs only for components already created. Three are released; the rest have their
     * click and touch listeners cleared so the views stop calling back into the player. Fields are
     * not reset, so later getters return the same instances.
     */
    @RequiresApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void destroy() {
        // controlBar, progressView and endCardView get release() instead of listener clearing.
        if (controlBar != null) {
            controlBar.release();
        }
        if (coverView != null) {
            coverView.setOnClickListener(null);
            coverView.setOnTouchListener(null);
        }
        if (replayView != null) {
            replayView.setOnClickListener(null);
            replayView.setOnTouchListener(null);
        }

        if (closeView != null) {
            closeView.setOnClickListener(null);
            closeView.setOnTouchListener(null);
        }
        if (progressView != null) {
            progressView.release();
        }
        if (bufferView != null) {
            bufferView.setOnClickListener(null);
            bufferView.setOnTouchListener(null);
        }
        if (pauseView != null) {
            pauseView.setOnClickListener(null);
            pauseView.setOnTouchListener(null);
        }
        if (endCardView != null) {
            endCardView.release();
        }
        if (controlsView != null) {
            controlsView.setOnClickListener(null);
            controlsView.setOnTouchListener(null);
        }

        if (titleView != null) {
            titleView.setOnClickListener(null);
            titleView.setOnTouchListener(null);
        }

        if (fullscreenView != null) {
            fullscreenView.setOnClickListener(null);
            fullscreenView.setOnTouchListener(null);
        }
        if (skipView != null) {
            skipView.setOnClickListener(null);
            skipView.setOnTouchListener(null);
        }
        if (volumeView != null) {
            volumeView.setOnClickListener(null);
            volumeView.setOnTouchListener(null);
        }
        if (playerView != null) {
            playerView.setOnClickListener(null);
            playerView.setOnTouchListener(null);
        }
        if (speedView != null) {
            speedView.setOnClickListener(null);
            speedView.setOnTouchListener(null);
        }
        if (muteView != null) {
            muteView.setOnClickListener(null);
            muteView.setOnTouchListener(null);
        }
        if (subtitleView != null) {
            subtitleView.setOnClickListener(null);
            subtitleView.setOnTouchListener(null);
        }
        if (replayButtonView != null) {
            replayButtonView.setOnClickListener(null);
            replayButtonView.setOnTouchListener(null);
        }
        if (chapterView != null) {
            chapterView.setOnClickListener(null);
            chapterView.setOnTouchListener(null);
        }
        if (likeView != null) {
            likeView.setOnClickListener(null);
            likeView.setOnTouchListener(null);
        }
        if (menuView != null) {
            menuView.setOnClickListener(null);
            menuView.setOnTouchListener(null);
        }
        if (timerView != null) {
            timerView.setOnClickListener(null);
            timerView.setOnTouchListener(null);
        }
        AdLogger.debug("BeanComponent has destroyed");
    }
}
