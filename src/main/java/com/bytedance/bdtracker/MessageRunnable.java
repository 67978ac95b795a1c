/*
 * Delivers onMessage on the UI thread with the keys that dispatchMessage drained from taskTracker,
 * plus the message text.
 */
package com.bytedance.bdtracker;

import java.util.Set;

final class MessageRunnable implements Runnable  {
    private AppDownloadManager2.CallbackDispatcher dispatcher;
    private Set items;
    private String message;

    MessageRunnable(AppDownloadManager2.CallbackDispatcher dispatcher, Set items, String message) {
        this.dispatcher = dispatcher;
        this.items = items;
        this.message = message;
    }

    @Override
    public final void run() {
        dispatcher.callback.onMessage(items, message);
    }


}
