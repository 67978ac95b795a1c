/*
 * Delivers onPending on the UI thread with the key set captured by dispatchPending, using the
 * callback current at run time.
 */
package com.bytedance.bdtracker;

import java.util.Set;

final class PendingRunnable implements Runnable {
    private AppDownloadManager2.CallbackDispatcher dispatcher;
    private Set items;

    PendingRunnable(AppDownloadManager2.CallbackDispatcher dispatcher, Set items) {
        this.dispatcher = dispatcher;
        this.items = items;
    }


    @Override
    public final void run() {
        dispatcher.callback.onPending(items);
    }
}
