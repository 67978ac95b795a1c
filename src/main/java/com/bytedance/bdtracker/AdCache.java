package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdSlotInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The torch ads handed to pages and click handlers, in memory by ad id.
 */
public final class AdCache {
    private static final Map<String, AdSlotInfo> ADS = new ConcurrentHashMap<>();

    public static AdSlotInfo get(String key) {
        return key == null ? null : ADS.get(key);
    }

    public static void cache(AdSlotInfo slot) {
        ADS.put(slot.getAd().getAdId(), slot);
    }

    /** Also keeps a clicked ad under its second key (TrackConfig.getCacheKey). */
    public static void markCacheHit(AdSlotInfo slot) {
        ADS.put(slot.getAd().getCacheKey(), slot);
    }

    public static boolean contains(String key) {
        return ADS.containsKey(key);
    }

    public static void remove(String key) {
        ADS.remove(key);
    }
}
