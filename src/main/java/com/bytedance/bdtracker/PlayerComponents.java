/*
 * Owns the player's control views and creates each one lazily on first request, so only the
 * controls a layout asks for are built. Each getter has the same shape. It returns null while the
 * host has no activity; otherwise it creates the view once under this object's lock, with the
 * host's event listener and the application context, and returns the cached instance after that.
 * getRootLayout puts the cover into the control mask for feed players. destroy tears down whatever
 * was created: three components are released and the others lose their listeners.
 */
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
     * Each component field stays null until its getter first succeeds, and destroy() checks every
     * one for null, so a view that was never requested costs nothing.
     */
    private ControlMask controlBar = null;
    private CoverView coverView = null;
    private ErrorLabel errorLabel = null;
    private CurrentTimeLabel currentTimeLabel = null;
    private LoadingView progressView = null;
    private LoadingLabel bufferView = null;
    private CenterContainer pauseView = null;
    private ProgressBar2 progressBar = null;
    private DurationLabel durationLabel = null;
    private RetryButton retryButton = null;
    private FullscreenButton fullscreenView = null;
    private SkipButton skipView = null;
    private ViewMoreButton viewMoreButton = null;

    private CenterPlayView centerPlayView = null;
    private CenterPauseView centerPauseView = null;
    private CenterMuteView muteView = null;
    private MuteButton muteButton = null;
    private ViewMoreLabel replayButtonView = null;
    private CountdownLabel countdownLabel = null;
    private PreloadLabel preloadLabel = null;
    private AdLabel menuView = null;
    private TouchView touchView = null;

    /**
     * Supplies the activity check, the event listener that every component is built with, and the
     * player type that getRootLayout tests.
     */
    private BaseVideoPlayer host;

    public PlayerComponents(BaseVideoPlayer view) {
        this.host = view;
    }

    public final ControlMask getControlBar() {
        Activity activity = host.getActivity();
        // The activity check comes before the cache check, so while the host has no activity even
        // a mask that already exists is returned as null.
        if (activity == null) {
            return null;
        }
        if (controlBar == null) {
            // Double-checked creation: the unlocked check skips the lock once the mask exists, and
            // the check under the lock stops two threads that both saw null from each building
            // one.
            synchronized (this) {
                if (controlBar == null) {
                    // The mask gets the host's event listener for its input and the application
                    // context rather than the activity.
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
        // Null when the host has no activity; the cover step below then does nothing.
        ControlMask root = getControlBar();
        // Only a NativePlayer host gets its cover put into the mask here; for any other host this
        // method neither creates nor attaches the cover view.
        CoverView cover = host instanceof NativePlayer ? getCoverView() : null;
        // The parent check means repeated calls add the cover only once, and a cover that another
        // layout already holds stays where it is.
        if (root != null && cover != null && cover.getParent() == null) {
            root.addView(cover);
        }
        return root;
    }

    public final TouchView getTouchView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        // Same lazy, locked creation as the control mask; the touch view is built only when a
        // layout asks for it.
        if (touchView == null) {
            synchronized (this) {
                if (touchView == null) {
                    touchView = new TouchView(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return touchView;
    }

    public final CoverView getCoverView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (coverView == null) {
            synchronized (this) {
                if (coverView == null) {
                    // getRootLayout and direct callers both go through this getter, so they share
                    // this single instance.
                    coverView = new CoverView(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return coverView;
    }

    public final CenterPlayView getCenterPlayView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (centerPlayView == null) {
            synchronized (this) {
                if (centerPlayView == null) {
                    // Built lazily under the same lock; like most components here, it receives
                    // only the listener and the context.
                    centerPlayView = new CenterPlayView(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return centerPlayView;
    }

    public final CenterPauseView getCenterPauseView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (centerPauseView == null) {
            synchronized (this) {
                if (centerPauseView == null) {
                    // Same double-checked pattern; a null return means the host has no activity,
                    // not that creation failed.
                    centerPauseView = new CenterPauseView(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return centerPauseView;
    }

    public final ErrorLabel getErrorLabel() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (errorLabel == null) {
            synchronized (this) {
                if (errorLabel == null) {
                    // The error label is built only on first request, so a player that never asks
                    // for it never builds one.
                    errorLabel = new ErrorLabel(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return errorLabel;
    }

    public final CurrentTimeLabel getCurrentTimeLabel() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (currentTimeLabel == null) {
            synchronized (this) {
                if (currentTimeLabel == null) {
                    // One of seven components that are constructed with this registry as an extra
                    // first argument, along with the listener and the context.
                    currentTimeLabel = new CurrentTimeLabel(this, host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return currentTimeLabel;
    }

    public final LoadingView getProgressView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (progressView == null) {
            synchronized (this) {
                if (progressView == null) {
                    // Also receives this registry; destroy() calls its release() rather than
                    // clearing its listeners.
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
                    // The buffering label gets no registry reference, only the listener and the
                    // context.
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
                    // Cached after the first creation; later calls return this same container
                    // whenever an activity exists, even a different one.
                    pauseView = new CenterContainer(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return pauseView;
    }

    /**
     * It gets this object and is released, not just unhooked, in destroy().
     */
    public final ProgressBar2 getProgressBar() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (progressBar == null) {
            synchronized (this) {
                if (progressBar == null) {
                    progressBar = new ProgressBar2(this, host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return progressBar;
    }

    public final DurationLabel getDurationLabel() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (durationLabel == null) {
            synchronized (this) {
                if (durationLabel == null) {
                    // Receives this registry along with the listener and the context.
                    durationLabel = new DurationLabel(this, host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return durationLabel;
    }

    public final RetryButton getRetryButton() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (retryButton == null) {
            synchronized (this) {
                if (retryButton == null) {
                    // The retry button is also given this registry at construction.
                    retryButton = new RetryButton(this, host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return retryButton;
    }

    public final FullscreenButton getFullscreenView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (fullscreenView == null) {
            synchronized (this) {
                if (fullscreenView == null) {
                    // PlayerEventListener reads this button's selected state to choose between
                    // entering and leaving full screen.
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
                    // PlayerEventListener routes both clicks and touches on this button to the
                    // host's drag-move handler.
                    skipView = new SkipButton(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return skipView;
    }

    public final ViewMoreButton getViewMoreButton() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (viewMoreButton == null) {
            synchronized (this) {
                if (viewMoreButton == null) {
                    // PlayerEventListener sends this button's clicks and touches to the host's
                    // drag-start handler; the button also receives this registry.
                    viewMoreButton = new ViewMoreButton(this, host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return viewMoreButton;
    }

    public final CenterMuteView getMuteView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (muteView == null) {
            synchronized (this) {
                if (muteView == null) {
                    // Clicks on the center mute view go to the host's replay handler in
                    // PlayerEventListener.
                    muteView = new CenterMuteView(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return muteView;
    }

    public final MuteButton getMuteButton() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (muteButton == null) {
            synchronized (this) {
                if (muteButton == null) {
                    // Clicks on this button reach the host's loop handler through
                    // PlayerEventListener.
                    muteButton = new MuteButton(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return muteButton;
    }

    public final ViewMoreLabel getReplayButtonView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (replayButtonView == null) {
            synchronized (this) {
                if (replayButtonView == null) {
                    // Clicks on this label are dispatched to the host's ad-click handler.
                    replayButtonView = new ViewMoreLabel(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return replayButtonView;
    }

    public final CountdownLabel getCountdownLabel() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (countdownLabel == null) {
            synchronized (this) {
                if (countdownLabel == null) {
                    // Built from the listener and the context only, with no registry reference.
                    countdownLabel = new CountdownLabel(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return countdownLabel;
    }

    public final PreloadLabel getPreloadLabel() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (preloadLabel == null) {
            synchronized (this) {
                if (preloadLabel == null) {
                    // The last of the components that are given this registry at construction.
                    preloadLabel = new PreloadLabel(this, host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return preloadLabel;
    }

    public final AdLabel getMenuView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (menuView == null) {
            synchronized (this) {
                if (menuView == null) {
                    // Built lazily like the rest; a null return here always means the host has no
                    // activity.
                    menuView = new AdLabel(host.getEventListener(), activity.getApplicationContext());
                }
            }
        }
        return menuView;
    }

    /**
     * destroy() leaves every field set, so a getter called afterwards returns the same torn-down
     * instance instead of building a new one.
     */
    @RequiresApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void destroy() {
        // controlBar, progressView and progressBar get release() instead of listener clearing.
        if (controlBar != null) {
            // release() is this component's own teardown; the listener clearing applied to the
            // other components is not done for it.
            controlBar.release();
        }
        if (coverView != null) {
            // Dropping both listeners stops the view from calling back into the host's event
            // listener after teardown.
            coverView.setOnClickListener(null);
            coverView.setOnTouchListener(null);
        }
        if (errorLabel != null) {
            errorLabel.setOnClickListener(null);
            errorLabel.setOnTouchListener(null);
        }

        if (currentTimeLabel != null) {
            currentTimeLabel.setOnClickListener(null);
            currentTimeLabel.setOnTouchListener(null);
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
        if (progressBar != null) {
            progressBar.release();
        }
        if (durationLabel != null) {
            durationLabel.setOnClickListener(null);
            durationLabel.setOnTouchListener(null);
        }

        if (retryButton != null) {
            retryButton.setOnClickListener(null);
            retryButton.setOnTouchListener(null);
        }

        if (fullscreenView != null) {
            fullscreenView.setOnClickListener(null);
            fullscreenView.setOnTouchListener(null);
        }
        if (skipView != null) {
            skipView.setOnClickListener(null);
            skipView.setOnTouchListener(null);
        }
        if (viewMoreButton != null) {
            viewMoreButton.setOnClickListener(null);
            viewMoreButton.setOnTouchListener(null);
        }
        if (centerPlayView != null) {
            centerPlayView.setOnClickListener(null);
            centerPlayView.setOnTouchListener(null);
        }
        if (centerPauseView != null) {
            centerPauseView.setOnClickListener(null);
            centerPauseView.setOnTouchListener(null);
        }
        if (muteView != null) {
            muteView.setOnClickListener(null);
            muteView.setOnTouchListener(null);
        }
        if (muteButton != null) {
            muteButton.setOnClickListener(null);
            muteButton.setOnTouchListener(null);
        }
        if (replayButtonView != null) {
            replayButtonView.setOnClickListener(null);
            replayButtonView.setOnTouchListener(null);
        }
        if (countdownLabel != null) {
            countdownLabel.setOnClickListener(null);
            countdownLabel.setOnTouchListener(null);
        }
        if (preloadLabel != null) {
            preloadLabel.setOnClickListener(null);
            preloadLabel.setOnTouchListener(null);
        }
        if (menuView != null) {
            menuView.setOnClickListener(null);
            menuView.setOnTouchListener(null);
        }
        if (touchView != null) {
            touchView.setOnClickListener(null);
            touchView.setOnTouchListener(null);
        }
        // Logged whether or not any component was ever created.
        AdLogger.debug("BeanComponent has destroyed");
    }
}
