/*
 * Lazily creates one value on the first get() with double-checked locking; the volatile field
 * makes the created value visible to other threads.
 */
package com.bytedance.bdtracker;

public abstract class SingletonHolder<T> {

    private volatile T value;

    public final T get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = create();
                }
            }
        }
        return value;
    }

    protected abstract T create();
}
