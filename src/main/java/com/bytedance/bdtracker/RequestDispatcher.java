package com.bytedance.bdtracker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the torch SDK's HTTP tasks on a small worker pool.
 */
public final class RequestDispatcher {
    private static final RequestDispatcher instance = new RequestDispatcher();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static RequestDispatcher getInstance() {
        return instance;
    }

    public void enqueue(HttpTask task) {
        executor.execute(task);
    }
}
