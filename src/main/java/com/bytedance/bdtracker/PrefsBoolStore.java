/*
 * Keeps one-way true flags per key in the torch_dl_recorder SharedPreferences file, fronted by a
 * process-wide map guarded by lock. putBoolean only ever stores true. getBoolean answers from the
 * map first, then from preferences, and defaults to false. handleDownloadRequest uses it to send
 * certain events once per package.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.SharedPreferences;

import com.ak.base.log.AdLogger;

import java.util.HashMap;
import java.util.Map;

public final class PrefsBoolStore {
    private static final Object lock = new Object();
    private static Map<String, Object> boolCache = new HashMap<String, Object>();

    public static void putBoolean(Context context, String key) {
        synchronized (lock) {
            // A key already cached as true returns early, so repeat calls skip the preference
            // write.
            if (boolCache.containsKey(key)) {
                Object obj = boolCache.get(key);
                if (obj instanceof Boolean && ((boolean)((Boolean) obj))) {
                    return;
                }
            }
        }


        if (context == null) {
            AdLogger.logError(new Exception("context is nul in SharedPreferencesUtils.setBoolean!"));
        } else {
            SharedPreferences sp = context.getSharedPreferences("torch_dl_recorder", Context.MODE_PRIVATE);
            if (sp != null) {
                // The map is updated before the asynchronous apply, so getBoolean in this process
                // sees true at once. The lock covers only map access, not preference I/O.
                synchronized (lock) {
                    boolCache.put(key, true);
                }

                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(key, true);
                editor.apply();
            }
        }
    }

    public static boolean getBoolean(Context context, String key) {
        synchronized (lock) {
            if (boolCache.containsKey(key)) {
                Object obj = boolCache.get(key);
                if (obj instanceof Boolean) {
                    return (boolean) (Boolean) obj;
                }
            }
        }

        if (context == null) {
            AdLogger.logError(new Exception("context is nul in SharedPreferencesUtils.getBoolean2!"));
        } else {
            SharedPreferences sp = context.getSharedPreferences("torch_dl_recorder", Context.MODE_PRIVATE);
            // A preference hit is not copied into the map, so each call for such a key reads
            // preferences again.
            if (sp != null && sp.contains(key)) {
                return sp.getBoolean(key, false);
            }
        }

        return false;
    }
}
