package com.bytedance.bdtracker;

/**
 * The torch SDK's clock.
 */
public final class Clock {
    public static long now() {
        return System.currentTimeMillis();
    }
}
