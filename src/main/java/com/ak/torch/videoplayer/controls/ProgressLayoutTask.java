/*
 * Runnable that reapplies the thumb's changed layout params. Changing leftMargin alone does not
 * trigger a new layout, but setLayoutParams does.
 */
package com.ak.torch.videoplayer.controls;

final class ProgressLayoutTask implements Runnable {
    private ProgressBar2 owner;

    ProgressLayoutTask(ProgressBar2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.indicator.setLayoutParams(owner.indicatorParams);
    }
}
