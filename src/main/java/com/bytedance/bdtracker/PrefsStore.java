/*
 * A singleton wrapper around the "dsp_sdk" SharedPreferences, with string and long getters and
 * setters.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.SharedPreferences;

/** The DSP SDK's own preferences (user agent, upload times). */
public class PrefsStore {
    private static PrefsStore instance;
    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        prefs = context.getSharedPreferences("dsp_sdk", Context.MODE_PRIVATE);
    }

    /**
     * The first call reads DspAdManager's context to open the file; later calls reuse that
     * instance.
     */
    public static synchronized PrefsStore getInstance() {
        if (instance == null)
            instance = new PrefsStore(DspAdManager.getInstance().getContext());
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() changes the in-memory value at once and writes to disk in the background.
        prefs.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
