package com.ak.torch.videoplayer.layouter;

import android.view.View;

/**
 * Sets a control's selected state (its icon) on the main thread.
 */
final class SelectRunnable implements Runnable {
    private View view;
    private boolean selected;

    SelectRunnable(View view, boolean selected) {
        this.view = view;
        this.selected = selected;
    }

    @Override
    public final void run() {
        view.setSelected(selected);
    }
}
