package com.bytedance.bdtracker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Ends the second a tracked view must stay visible: the next check reports it.
 */
final class VisibilityHandler extends Handler {
    private final ViewExposureTracker tracker;

    VisibilityHandler(ViewExposureTracker tracker) {
        super(Looper.getMainLooper());
        this.tracker = tracker;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10) {
            tracker.pendingReport = true;
            tracker.checkVisibility();
        }
    }
}
