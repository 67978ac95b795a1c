package com.bytedance.bdtracker;

import android.webkit.URLUtil;

import com.ak.torch.base.model.AdSlotInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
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

    /** Keeps the ad under a key of the caller's. */
    public static void save(String key, AdSlotInfo slot) {
        ADS.put(key, slot);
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

    /**
     * Pre-caches a loaded ad for its next show: the ad is kept, and each URL among its preload data
     * (if it has any) is downloaded into the ad space's precache folder (a file already there counts
     * as done).
     */
    public static void preload(String adSpaceId, AdSlotInfo slot, JSONObject preloadData) throws IOException {
        cache(slot);
        if (preloadData == null) {
            return;
        }
        String folder = StorageDirs.getPrecacheDir() + adSpaceId + File.separator;
        for (Iterator<String> keys = preloadData.keys(); keys.hasNext(); ) {
            String url = preloadData.optString(keys.next());
            if (URLUtil.isNetworkUrl(url)) {
                FileDownloader.getInstance().download(url, folder, Md5Utils.md5(url), null, null);
            }
        }
    }

    /**
     * No ad of the space to show: the space's offline ads are fetched for a later show, when the
     * host has offline ads on.
     */
    public static void preloadSpace(String adSpaceId) {
        if (Constants.offlineEnabled) {
            OfflineAdManager.getInstance().startTask(new AdSpace2(adSpaceId), true);
        }
    }
}
