package com.ak.torch.videoplayer.layouter;

import android.widget.TextView;

/**
 * Sets a label's text on the main thread.
 */
public final class TimeTextRunnable implements Runnable {
    private TextView label;
    private String text;

    public TimeTextRunnable(TextView label, String text) {
        this.label = label;
        this.text = text;
    }

    @Override
    public final void run() {
        label.setText(text);
    }
}
