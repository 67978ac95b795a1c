package com.ak.torch.videoplayer.layouter;

import com.ak.torch.videoplayer.base.BaseVideoPlayer;

/**
 * Takes a released player's views down on the main thread.
 */
public final class ReleaseRunnable implements Runnable {
    private BaseVideoPlayer player;

    public ReleaseRunnable(BaseVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.removeAllViews();
    }
}
