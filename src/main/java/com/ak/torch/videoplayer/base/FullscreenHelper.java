package com.ak.torch.videoplayer.base;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.bytedance.bdtracker.LayoutState;

/**
 * Moves the player over the whole content of its Activity, and back to its place in its parent.
 */
public final class FullscreenHelper {
    private final BaseVideoPlayer player;
    private ViewGroup parent = null;
    private int index = 0;
    private ViewGroup.LayoutParams params = null;

    public FullscreenHelper(BaseVideoPlayer player) {
        this.player = player;
    }

    public void enterFullscreen() {
        LayoutState state = player.getSizeConfig();
        Activity activity = player.getActivity();
        if (state.isFullscreen() || activity == null || !(player.getParent() instanceof ViewGroup)) {
            return;
        }
        parent = (ViewGroup) player.getParent();
        index = parent.indexOfChild(player);
        params = player.getLayoutParams();
        parent.removeView(player);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(player, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        state.setFullscreen(true);
        player.getEventDispatcher().selectFullscreenButton();
    }

    public void exitFullscreen() {
        LayoutState state = player.getSizeConfig();
        if (!state.isFullscreen() || parent == null) {
            return;
        }
        ((ViewGroup) player.getParent()).removeView(player);
        parent.addView(player, index, params);
        parent = null;
        state.setFullscreen(false);
        player.getEventDispatcher().deselectFullscreenButton();
    }

    /** Back leaves the full screen. */
    public void handleKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            exitFullscreen();
        }
    }

    public void release() {
        exitFullscreen();
    }
}
