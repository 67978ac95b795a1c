/*
 * Declares a single no-argument run method for callers to implement.
 */
package com.bytedance.bdtracker;

public interface Callback {
    void run();
}
