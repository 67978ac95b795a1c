/*
 * Contract for an entry that has a key and reports whether it is still valid.
 */
package com.bytedance.bdtracker;

public interface ValueProvider {
    boolean isValid();

    String getKey();
}
