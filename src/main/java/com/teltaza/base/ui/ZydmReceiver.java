/*
 * A broadcast receiver that calls its listener only when a close-system-dialogs broadcast carries
 * the reason extra homekey. Other actions and other reasons are ignored.
 */
package com.teltaza.base.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens to ACTION_CLOSE_SYSTEM_DIALOGS and tells the listener when the reason is the home key.
 */
public class ZydmReceiver extends BroadcastReceiver {
    private static final String REASON = "reason";
    private static final String REASON_HOME_KEY = "homekey";

    public interface Listener {
        void homeKeyPressed();
    }

    private final Listener listener;

    public ZydmReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant-first equals calls mean a null action or a missing reason extra fails the
        // check instead of throwing.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && REASON_HOME_KEY.equals(intent.getStringExtra(REASON))) {
            listener.homeKeyPressed();
        }
    }
}
