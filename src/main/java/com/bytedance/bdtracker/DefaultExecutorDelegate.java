/*
 * Runs io work on a shared pool and posts other work onto the main thread's message queue. It
 * detects the main thread by comparing thread identity with the main looper's thread, so the check
 * works from any thread.
 */
package com.bytedance.bdtracker;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** TaskExecutor3's default: two io threads and the main looper. */
public class DefaultExecutorDelegate extends ExecutorDelegate {
    private final ExecutorService io = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void executeOnIo(Runnable runnable) {
        io.execute(runnable);
    }

    @Override
    public void postToMain(Runnable runnable) {
        main.post(runnable);
    }

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
