/*
 * Gives the current wall-clock time in epoch milliseconds.
 */
package com.ixrator.lib.base.time;

public class TimeTool {
    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
