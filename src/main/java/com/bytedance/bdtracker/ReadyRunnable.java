/*
 * Delivers onReady on the UI thread with the key set captured by dispatchReady, using the callback
 * current at run time.
 */
package com.bytedance.bdtracker;

import java.util.Set;

final class ReadyRunnable implements Runnable {
    private AppDownloadManager2.CallbackDispatcher dispatcher;
    private Set items;

    ReadyRunnable(AppDownloadManager2.CallbackDispatcher dispatcher, Set items) {
        this.dispatcher = dispatcher;
        this.items = items;
    }

    @Override
    public final void run() {
        dispatcher.callback.onReady(items);
    }
}
