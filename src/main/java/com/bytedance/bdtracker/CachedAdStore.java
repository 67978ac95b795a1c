package com.bytedance.bdtracker;

import com.ak.base.log.AdLogger;
import com.ak.torch.base.model.AdRequestInfo;
import com.ak.torch.base.model.AdSlotInfo;

import java.io.File;

import org.json.JSONObject;

/**
 * The ad kept for an ad space today: the offline ads OfflineAdDownloader saved in the space's
 * folder of the day. An ad read from here is marked as from the cache.
 */
public final class CachedAdStore {
    private static final CachedAdStore INSTANCE = new CachedAdStore();

    public static CachedAdStore getInstance() {
        return INSTANCE;
    }

    public AdSlotInfo getAd(String adSpaceId) {
        File[] files = new File(StorageDirs.getOfflineDir(adSpaceId) + Clock.formatDate("yyyy-MM-dd", 0)).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            try {
                AdSlotInfo ad = new ApiAdItem(new JSONObject(FileUtils.readText(files[i])),
                        new AdRequestInfo(Constants.appKey, "", adSpaceId, adSpaceId, Clock.now(), 0, 7, 0));
                ad.getAd().setFromCache(true);
                return ad;
            } catch (Exception e) {
                AdLogger.logThrowable(e);
            }
        }
        return null;
    }
}
