/*
 * Delivers onRemoved on the UI thread with the key set that dispatchRemoved read before clearing
 * packageTracker.
 */
package com.bytedance.bdtracker;

import java.util.Set;

final class RemovedRunnable implements Runnable {
    private AppDownloadManager2.CallbackDispatcher dispatcher;
    private Set items;

    RemovedRunnable(AppDownloadManager2.CallbackDispatcher dispatcher, Set items) {
        this.dispatcher = dispatcher;
        this.items = items;
    }

    @Override
    public final void run() {
        dispatcher.callback.onRemoved(items);
    }
}
