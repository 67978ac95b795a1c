package com.bytedance.bdtracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops a tracked view's visible second while the screen is off, and checks the view again once
 * the screen is back.
 */
final class ScreenStateReceiver extends BroadcastReceiver {
    private final ViewExposureTracker tracker;

    ScreenStateReceiver(ViewExposureTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            if (tracker.handler != null) {
                tracker.handler.removeMessages(10);
            }
        } else {
            tracker.checkVisibility();
        }
    }
}
