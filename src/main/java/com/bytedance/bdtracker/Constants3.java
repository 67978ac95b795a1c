package com.bytedance.bdtracker;

/**
 * Holds no members, and its private constructor blocks instantiation.
 */
public final class Constants3 {
    private Constants3() {
    }
}
