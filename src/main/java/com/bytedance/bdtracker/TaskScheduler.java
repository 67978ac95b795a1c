/*
 * Runs BaseTask jobs on four threads whose waiting queue is ordered by priority, highest first.
 * execute wraps each job in a BaseTask with the same name and priority, so the comparator's casts
 * hold. The wrapper renames the worker thread to the job's name before running it. Idle core
 * threads end after 10 seconds.
 */
package com.bytedance.bdtracker;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The torch SDK's background workers: up to 4 threads taking waiting jobs by priority.
 */
public final class TaskScheduler {
    private static final TaskScheduler instance = new TaskScheduler();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 10, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(11, new Comparator<Runnable>() {
                @Override
                public int compare(Runnable a, Runnable b) {
                    // Priorities 5 (a) and 2 (b) give 2 - 5 = -3, so 5 leaves the queue first.
                    // This ordering only matters while all four threads are busy.
                    return ((BaseTask) b).priority - ((BaseTask) a).priority;
                }
            }));

    private TaskScheduler() {
        executor.allowCoreThreadTimeOut(true);
    }

    public static TaskScheduler getInstance() {
        return instance;
    }

    public void execute(final BaseTask task) {
        executor.execute(new BaseTask(task.name, task.priority) {
            @Override
            public void run() {
                Thread.currentThread().setName(task.name);
                task.run();
            }
        });
    }
}
