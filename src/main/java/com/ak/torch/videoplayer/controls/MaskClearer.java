/*
 * Runnable posted by ControlMask.release that removes each child of the mask with
 * removeAllViewsInLayout, which does not request a new layout.
 */
package com.ak.torch.videoplayer.controls;

final class MaskClearer implements Runnable {
    private ControlMask mask;

    MaskClearer(ControlMask mask) {
        this.mask = mask;
    }

    @Override
    public final void run() {
        mask.removeAllViewsInLayout();
    }
}
