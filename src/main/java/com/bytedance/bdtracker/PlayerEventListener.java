/*
 * Receives each click, touch and key event from the player's controls and turns it into a call on
 * the host player, choosing the handler by the view's class. It also subscribes to an internal
 * close action through ComponentRegistry. It closes the host when that broadcast names this app's
 * package and the host's current ad. The touch and key handlers never consume events.
 */
package com.bytedance.bdtracker;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ak.torch.player.AdMediaView;
import com.ak.torch.videoplayer.base.BaseVideoPlayer;
import com.ak.torch.videoplayer.base.FullscreenHelper;
import com.ak.torch.videoplayer.controls.CenterContainer;
import com.ak.torch.videoplayer.controls.ControlMask;
import com.ak.torch.videoplayer.controls.CoverView;
import com.ak.torch.videoplayer.controls.FullscreenButton;
import com.ak.torch.videoplayer.controls.CenterMuteView;
import com.ak.torch.videoplayer.controls.CenterPlayView;
import com.ak.torch.videoplayer.controls.ViewMoreLabel;
import com.ak.torch.videoplayer.controls.SkipButton;
import com.ak.torch.videoplayer.controls.CenterPauseView;
import com.ak.torch.videoplayer.controls.MuteButton;
import com.ak.torch.videoplayer.controls.TouchView;
import com.ak.torch.videoplayer.controls.RetryButton;
import com.ak.torch.videoplayer.controls.ViewMoreButton;

/**
 * 所有View点击、触摸事件集中处理
 */
public final class PlayerEventListener implements View.OnClickListener, View.OnKeyListener, View.OnTouchListener, EventListener {
    private BaseVideoPlayer host = null;

    public PlayerEventListener(BaseVideoPlayer host) {
        this.host = host;
        // The action is declared to the registry first, and then this listener subscribes to it,
        // once for each listener constructed.
        ComponentRegistry.getInstance().registerAction("torch.intent.action.INNER_CLOSED");
        ComponentRegistry.getInstance().register(this, "torch.intent.action.INNER_CLOSED");
    }

    @Override
    public final void onClick(View v) {
        // The instanceof chain is checked in order, so a view that matches more than one listed
        // type gets the handler of the first matching branch.
        if (v instanceof CoverView) {
            host.onSkipClick();
        } else if (v instanceof CenterContainer) {
            // clicks on the center container are ignored
        } else if (v instanceof ControlMask) {
            host.onVideoClick(v);
        } else if (v instanceof RetryButton) {
            host.onPlayPauseClick();
        } else if (v instanceof FullscreenButton) {
            FullscreenHelper fsh = host.getFullscreenHelper();
            // The button's selected state sets the direction: unselected enters full screen,
            // selected exits it.
            if (!((FullscreenButton) v).isSelected()) {
                fsh.enterFullscreen();
            } else {
                fsh.exitFullscreen();
            }
        } else if (v instanceof SkipButton) {
            host.onDragMove(v);
        } else if (v instanceof ViewMoreButton) {
            host.onDragStart(v);
        } else if (v instanceof CenterPlayView) {
            host.onCenterPlayClick();
        } else if (v instanceof CenterPauseView) {
            host.onPauseClick();
        } else if (v instanceof CenterMuteView) {
            host.onReplayClick();
        } else if (v instanceof ViewMoreLabel) {
            host.onAdClick();
        } else if (v instanceof MuteButton) {
            host.onLoopClick(v);
        } else if (v instanceof AdMediaView) {
            host.onVideoClick(v);
        } else if (v instanceof TouchView) {
            host.onVideoClick(v);
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (v instanceof SkipButton) {
            host.onDragMove(event);
        } else if (v instanceof ViewMoreButton) {
            host.onDragStart(event);
        } else if (v instanceof AdMediaView) {
            host.onControlTouch(event);
        } else if (v instanceof TouchView) {
            host.onControlTouch(event);
        }
        // Returning false leaves the touch unconsumed, so the view's own handling and its click
        // listener still run.
        return false;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        BaseVideoPlayer host = this.host;
        // The helper may be null, so the key is passed on only when one exists; false lets the key
        // propagate in every case.
        if (host.getFullscreenHelper() != null) {
            host.getFullscreenHelper().handleKeyEvent(event);
        }
        return false;
    }

    @Override
    public final void onEvent(Event event, EventData data) {
        // The event's payload is cast to Intent directly, so any other payload type throws a
        // ClassCastException.
        Intent intent = (Intent) data.data;

        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {
            case "torch.intent.action.INNER_CLOSED":
                String key = intent.getStringExtra("key_adbean");
                String packageName = intent.getStringExtra("key_package_name");
                // Only broadcasts carrying this app's package name count, so a close from another
                // app does not touch this player.
                if (AppContext.getContext().getPackageName().equals(packageName)) {
                    AdConfig bean = host.getConfig();
                    if (bean == null) {
                        return;
                    }
                    // Closes the host only when the broadcast's ad key matches the current ad; a
                    // missing key never matches.
                    if (bean.getKey().equals(key)) {
                        host.close();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Always false: touches are never intercepted.
     */
    public final boolean isInterceptingTouch() {
        return false;
    }
}
