/*
 * Runs work in three places: a shared cached pool through the singleton, one single-thread
 * executor that runs tasks in submission order, and a main-looper Handler. The Handler is created
 * lazily by the synchronized init(). Each main-thread method calls init() first, so callers never
 * need to.
 */
package com.bytedance.bdtracker;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks off the main thread, on the main thread, or one after another. */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private static final ExecutorService serial = Executors.newSingleThreadExecutor();
    private static Handler mainHandler;

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public static synchronized void init() {
        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void runInBackground(Runnable task) {
        INSTANCE.execute(task);
    }

    public static void runSerial(Runnable task) {
        serial.execute(task);
    }

    public static void runOnUiThread(Runnable task) {
        init();
        // On the main thread the task has finished before this call returns. From any other thread
        // it only runs later, when the main looper reaches it.
        if (Looper.myLooper() == Looper.getMainLooper())
            task.run();
        else
            mainHandler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        init();
        mainHandler.postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        init();
        mainHandler.removeCallbacks(task);
    }
}
