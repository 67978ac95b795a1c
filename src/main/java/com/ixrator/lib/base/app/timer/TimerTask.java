package com.ixrator.lib.base.app.timer;

/**
 * Work that ScheduleService's minute tick hands to a TimerExecutor.
 */
public abstract class TimerTask {
    public abstract void run();
}
