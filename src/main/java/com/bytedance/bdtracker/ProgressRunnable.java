/*
 * Carries a progress value and key set from dispatchProgress to onProgress when the update arrives
 * off the main thread.
 */
package com.bytedance.bdtracker;

import java.util.Set;

final class ProgressRunnable implements Runnable {
    private AppDownloadManager2.CallbackDispatcher dispatcher;
    private Set items;
    private int progress;

    ProgressRunnable(AppDownloadManager2.CallbackDispatcher dispatcher, Set items, int progress) {
        this.dispatcher = dispatcher;
        this.items = items;
        this.progress = progress;
    }

    @Override
    public final void run() {
        dispatcher.callback.onProgress(items, progress);
    }
}
