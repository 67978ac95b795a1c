package com.ak.torch.plak;

import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.base.model.DownloadResult;
import com.ak.torch.core.ad.AdData;
import com.bytedance.bdtracker.CachedAdStore;
import com.bytedance.bdtracker.LinkedImageAdView;

/**
 * The offline splash ad of an ad space for today (CachedAdStore), as the splash loader takes it:
 * an ad shown from here counts as an offline one (source 2).
 */
public final class OfflineSplashCache {

    public static boolean has(String adSpaceId) {
        return CachedAdStore.getInstance().getAd(adSpaceId) != null;
    }

    public static DownloadResult<AdData> get(String adSpaceId) {
        DownloadResult<AdData> result = new DownloadResult<>();
        AdSlotInfo ad = CachedAdStore.getInstance().getAd(adSpaceId);
        if (ad == null) {
            result.status = DownloadResult.ResultStatus.FAILURE;
            result.code = 11000010;
            result.message = "no offline splash today";
        } else {
            result.status = DownloadResult.ResultStatus.SUCCESS;
            result.data = new AdData(new LinkedImageAdView(ad, 2));
        }
        return result;
    }
}
