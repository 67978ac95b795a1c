/*
 * Delivers onFailed on the UI thread with the key set captured by dispatchFailed, using the
 * callback current at run time.
 */
package com.bytedance.bdtracker;

import java.util.Set;

final class FailedRunnable implements Runnable {
    private AppDownloadManager2.CallbackDispatcher dispatcher;
    private Set items;

    FailedRunnable(AppDownloadManager2.CallbackDispatcher dispatcher, Set items) {
        this.dispatcher = dispatcher;
        this.items = items;
    }

    @Override
    public final void run() {
        dispatcher.callback.onFailed(items);
    }
}
