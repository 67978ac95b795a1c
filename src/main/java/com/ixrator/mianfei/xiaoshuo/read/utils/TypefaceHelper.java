/*
 * Loads typefaces from the app's assets and keeps each one in a static cache keyed by asset path,
 * so repeated requests share one Typeface.
 */
package com.ixrator.mianfei.xiaoshuo.read.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

import com.bytedance.bdtracker.AdLogger;

public class TypefaceHelper {

    private static final String TAG = "TypefaceHelper";
    private static final SimpleArrayMap<String, Typeface> typefaceCache = new SimpleArrayMap<>();

    public static Typeface getTypeface(Context context, String font) {
        // The whole check, load and store runs under the cache's lock, so two threads cannot load
        // the same font at once. A failed load is logged, returns null and caches nothing, so the
        // next call tries again.
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(font)) {
                try {
                    // Create the font from assets and cache it
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), font);
                    typefaceCache.put(font, typeface);
                } catch (Exception e) {
                    AdLogger.debug("TypefaceHelper", "Could not get typeface '" + font + "' because " + e.getMessage());
                    return null;
                }
            }
            return typefaceCache.get(font);
        }
    }
}
