/*
 * Closes any number of items quietly. Nulls are skipped and each failure is swallowed, so one
 * failing close never stops the rest.
 */
package com.bytedance.bdtracker;

import java.io.Closeable;

public final class CloseUtils {
    private CloseUtils() {
    }

    /** Closes each non-null item, ignoring failures. */
    public static void close(Closeable... items) {
        for (Closeable item : items) {
            if (item != null) {
                try {
                    item.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
