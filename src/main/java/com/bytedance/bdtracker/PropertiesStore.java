/*
 * Static helpers over the "ad_properties" SharedPreferences, which open the file through the
 * caller's context on every call.
 */
package com.bytedance.bdtracker;

import android.content.Context;

/** The ad layer's small properties (the last SDK shown per slot type, the cached slot config). */
public class PropertiesStore {
    private static final String NAME = "ad_properties";

    public static String getString(Context context, String key) {
        // Returns null for a missing key.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk asynchronously.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
