package com.bytedance.bdtracker;

import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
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
                    return ((BaseTask) b).priority - ((BaseTask) a).priority;
                }
            }));

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final Map<ScheduledTask, ScheduledFuture<?>> scheduled = new ConcurrentHashMap<>();

    private TaskScheduler() {
        executor.allowCoreThreadTimeOut(true);
    }

    public static TaskScheduler getInstance() {
        return instance;
    }

    /**
     * Runs the job after its delay (and every interval when it has one); a job scheduled under the
     * name of a waiting one replaces it.
     */
    public void schedule(final ScheduledTask task) {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                execute(new BaseTask(task.name, task.priority) {
                    @Override
                    public void run() {
                        task.run();
                    }
                });
            }
        };
        if (!task.name.isEmpty()) {
            for (ScheduledTask waiting : scheduled.keySet()) {
                if (waiting.name.equals(task.name)) {
                    unschedule(waiting);
                }
            }
        }
        scheduled.put(task, task.interval > 0
                ? timer.scheduleAtFixedRate(start, task.getDelay(), task.interval, TimeUnit.MILLISECONDS)
                : timer.schedule(start, task.getDelay(), TimeUnit.MILLISECONDS));
    }

    public void unschedule(ScheduledTask task) {
        ScheduledFuture<?> future = scheduled.remove(task);
        if (future != null) {
            future.cancel(false);
        }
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
