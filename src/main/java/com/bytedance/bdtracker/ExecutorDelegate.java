package com.bytedance.bdtracker;

/** Where TaskExecutor3 hands its work: an io pool and the main thread. */
public abstract class ExecutorDelegate {
    public abstract void executeOnIo(Runnable runnable);

    public abstract void postToMain(Runnable runnable);

    public abstract boolean isMainThread();
}
