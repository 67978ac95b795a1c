/*
 * Runnable that sets a stored drawable as a CoverView's background. CoverView.setCoverDrawable
 * hands it to AppContext.runOnMainThread.
 */
package com.ak.torch.videoplayer.controls;

import android.graphics.drawable.Drawable;

final class CoverBackgroundTask implements Runnable {
    private CoverView cover;
    private Drawable drawable;

    CoverBackgroundTask(CoverView cover, Drawable drawable) {
        this.cover = cover;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        cover.setBackgroundDrawable(drawable);
    }
}
