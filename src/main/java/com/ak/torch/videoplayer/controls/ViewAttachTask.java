/*
 * Runnable posted from the ProgressBar2 constructor. It adds the line and then the thumb, so the
 * thumb draws above the line.
 */
package com.ak.torch.videoplayer.controls;

import android.view.View;

final class ViewAttachTask implements Runnable {
    private ProgressBar2 owner;
    private View child;

    ViewAttachTask(ProgressBar2 owner, View child) {
        this.owner = owner;
        this.child = child;
    }

    @Override
    public final void run() {
        owner.addView(child);
        owner.addView(owner.indicator);
    }
}
