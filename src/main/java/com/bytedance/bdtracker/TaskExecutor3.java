/*
 * Runs work on the main thread or an IO thread through a replaceable ExecutorDelegate behind one
 * lazily created instance. postToMain, executeOnIo and isMainThread all forward to the current
 * delegate, which starts as a DefaultExecutorDelegate. The two static Executors call getInstance
 * on each execute, so they follow whatever delegate is set at that moment.
 */
package com.bytedance.bdtracker;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import java.util.concurrent.Executor;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class TaskExecutor3 extends ExecutorDelegate {
    private static volatile TaskExecutor3 instance = null;
    @NonNull
    private static final Executor ioExecutor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            getInstance().executeOnIo(runnable);
        }
    };
    @NonNull
    private static final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            getInstance().postToMain(runnable);
        }
    };
    @NonNull
    private ExecutorDelegate defaultDelegate = new DefaultExecutorDelegate();
    @NonNull
    private ExecutorDelegate delegate;

    private TaskExecutor3() {
        this.delegate = this.defaultDelegate;
    }

    @NonNull
    public static TaskExecutor3 getInstance() {
        // Double-checked creation on the volatile field; once the instance exists, the lock is
        // skipped.
        if (instance != null) {
            return instance;
        } else {
            synchronized (TaskExecutor3.class) {
                if (instance == null) {
                    instance = new TaskExecutor3();
                }
            }

            return instance;
        }
    }

    // Passing null restores the default delegate rather than leaving none set.
    public void setDelegate(@Nullable ExecutorDelegate delegate) {
        this.delegate = delegate == null ? this.defaultDelegate : delegate;
    }

    @Override
    public void postToMain(Runnable runnable) {
        this.delegate.postToMain(runnable);
    }

    @Override
    public void executeOnIo(Runnable runnable) {
        this.delegate.executeOnIo(runnable);
    }

    @NonNull
    public static Executor getIoExecutor() {
        return ioExecutor;
    }

    @NonNull
    public static Executor getMainExecutor() {
        return mainExecutor;
    }

    @Override
    public boolean isMainThread() {
        return this.delegate.isMainThread();
    }
}
