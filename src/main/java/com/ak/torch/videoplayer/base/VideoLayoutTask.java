package com.ak.torch.videoplayer.base;

import android.view.View;

/**
 * Lays a view of the player out again on the main thread, after its layout params changed.
 */
final class VideoLayoutTask implements Runnable {
    private View view;

    VideoLayoutTask(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.requestLayout();
    }
}
