/*
 * Contract for running a request synchronously or asynchronously, cancelling it and releasing it.
 */
package com.bytedance.bdtracker;

public interface Connector {
    void connect();

    void cancel();

    void connectAsync();

    void release();
}
