/*
 * Caches Build.FINGERPRINT in a static field; getFingerprint returns null until init() has run.
 */
package com.bytedance.bdtracker;

import android.os.Build;

/**
 * The device's build fingerprint.
 */
public final class FingerprintUtil {
    private static String fingerprint;

    private FingerprintUtil() {
    }

    public static void init() {
        fingerprint = Build.FINGERPRINT;
    }

    public static String getFingerprint() {
        return fingerprint;
    }
}
