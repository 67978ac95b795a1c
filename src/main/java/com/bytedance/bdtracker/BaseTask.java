package com.bytedance.bdtracker;

/**
 * A background job of the torch SDK: its name names the worker thread while it runs, and a higher
 * priority runs earlier among waiting jobs.
 */
public abstract class BaseTask implements Runnable {
    final String name;
    final int priority;

    public BaseTask(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }
}
