package com.bytedance.bdtracker;

/**
 * The torch SDK's remote settings by key ("template", "720-360", "offline_interval", ...). The
 * tree holds no source for them (no settings request or store), so every lookup answers its
 * default.
 */
public final class RemoteConfig {
    public static String getString(String key, String defaultValue) {
        return defaultValue;
    }

    public static int getInt(String key, int defaultValue) {
        return defaultValue;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }
}
