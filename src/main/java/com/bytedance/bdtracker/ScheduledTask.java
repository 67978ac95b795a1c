package com.bytedance.bdtracker;

import com.ak.base.log.AdLogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * A torch job the TaskScheduler runs after its delay, and again every interval when it has one. A
 * locked job with a lock prefix runs in one process at a time: where another process, or another
 * run in this one, holds the lock file, the run is skipped.
 */
public abstract class ScheduledTask implements Runnable {
    final String name;
    long interval;
    private long delay;
    int priority;
    private final boolean locked;

    public ScheduledTask() {
        this("", 0, false);
    }

    public ScheduledTask(String name, long interval, boolean locked) {
        this.name = name;
        this.interval = interval;
        this.locked = locked;
    }

    protected abstract void execute();

    /** The path prefix of the lock file (null: no lock). */
    protected String getLockPrefix() {
        return null;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public final void run() {
        if (!locked || getLockPrefix() == null) {
            execute();
            return;
        }
        File file = new File(getLockPrefix() + name);
        FileUtils.ensureDirectory(file.getParentFile());
        try (RandomAccessFile lockFile = new RandomAccessFile(file, "rw");
             FileLock lock = lockFile.getChannel().tryLock()) {
            if (lock != null) {
                execute();
            }
        } catch (IOException | OverlappingFileLockException e) {
            AdLogger.logThrowable(e);
        }
    }
}
