/*
 * Runnable posted by ProgressBar2.release that removes the line and thumb without requesting a new
 * layout.
 */
package com.ak.torch.videoplayer.controls;

final class ProgressViewClearer implements Runnable {
    private ProgressBar2 owner;

    ProgressViewClearer(ProgressBar2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.removeAllViewsInLayout();
    }
}
