package com.bytedance.bdtracker;

/**
 * Builds a platform's load result for a platform module (method 103002): platform id, whether it
 * is reported, and the ad.
 */
final class AdResultBuilder {
    static Object build(Object... params) {
        return new AdLoadCallback.AdResponse<>((Integer) params[0], (Boolean) params[1], params[2]);
    }
}
