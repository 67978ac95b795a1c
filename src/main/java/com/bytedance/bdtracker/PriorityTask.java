package com.bytedance.bdtracker;

import com.ak.base.log.AdLogger;

import java.util.concurrent.Callable;

/**
 * A background job of the torch SDK that computes a result: it runs on the {@link TaskScheduler}
 * by its priority, and a failure is logged.
 */
public abstract class PriorityTask extends BaseTask implements Callable<Object> {

    public PriorityTask(String name, int priority) {
        super(name, priority);
    }

    @Override
    public final void run() {
        try {
            call();
        } catch (Exception e) {
            AdLogger.logThrowable(e);
        }
    }
}
