package com.ak.torch.videoplayer.layouter;

import com.ak.torch.player.AdMediaView;
import com.ak.torch.videoplayer.controls.CenterContainer;

/**
 * Brings the pause container above the other controls while the video stays paused.
 */
final class PauseRunnable implements Runnable {
    private AdMediaView shell;
    private CenterContainer pauseView;

    PauseRunnable(AdMediaView shell, CenterContainer pauseView) {
        this.shell = shell;
        this.pauseView = pauseView;
    }

    @Override
    public final void run() {
        if (shell.getPlayState() == AdMediaView.STATE_PAUSED) {
            pauseView.bringToFront();
        }
    }
}
