/*
 * Keeps AdConfig objects by key behind weak references in a static concurrent map, so the garbage
 * collector may clear an entry's value at any time, after which get returns null.
 */
package com.bytedance.bdtracker;

import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 二级弱引用缓存,也就是说,如果GC进行垃圾回收,缓存可能会被收回清掉掉。
 */
public final class WeakDbCache {

    private static Map<String, WeakReference<AdConfig>> cache = new ConcurrentHashMap<String, WeakReference<AdConfig>>();


    public static void put(String key, AdConfig adConfig) {
        cache.put(key, new WeakReference<AdConfig>(adConfig));
    }

    /**
     * 获取缓存中的AdConfig对象
     */
    @Nullable
    public static AdConfig get(String key) {
        WeakReference<AdConfig> weakAdConfig = cache.get(key);
        if (weakAdConfig != null) {
            AdConfig adConfig = weakAdConfig.get();
            // A cleared reference is removed only while the map still holds that same reference,
            // so a newer put for the key is kept.
            if (adConfig != null) {
                return adConfig;
            } else {
                ((ConcurrentHashMap<String, WeakReference<AdConfig>>) cache).remove(key, weakAdConfig);
            }
        }
        return null;
    }
}
