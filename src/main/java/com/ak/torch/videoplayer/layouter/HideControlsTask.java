package com.ak.torch.videoplayer.layouter;

import java.util.TimerTask;

/**
 * Folds the tapped-in controls back when their delay runs out.
 */
final class HideControlsTask extends TimerTask {
    private NativeLayouter layouter;

    HideControlsTask(NativeLayouter layouter) {
        this.layouter = layouter;
    }

    @Override
    public final void run() {
        layouter.hideControls();
    }
}
