/*
 * Turns an online splash response into one usable ad for the splash loader, taking the first ad
 * that is undated or dated today. A remote video that is not yet a local file fails this round and
 * starts a download to the temp directory. Anything else is wrapped as a linked image view, cached
 * when valid and delivered. All failures go through the loader's notifyFailure, which still
 * prefers a good cached splash.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import com.ak.base.log.AdLogger;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.base.model.DownloadResult;
import com.ak.torch.core.ad.AdData;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

final class SplashResultHandler implements AdResultListener {
    private SplashAdLoader loader;

    SplashResultHandler(SplashAdLoader splashAdLoader) {
        this.loader = splashAdLoader;
    }

    @Override
    public final void onRawResponse(JSONObject jSONObject) {
    }

    @Override
    public final void onAdsLoaded(List<AdSlotInfo> list) {
        DownloadResult downloadResult = new DownloadResult();
        Iterator<AdSlotInfo> iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                // Reached when no ad passes the date check, including for an empty list.
                downloadResult.status = DownloadResult.ResultStatus.FAILURE;
                downloadResult.message = "online splash validDate not today";
                downloadResult.code = 11000015;
                break;
            }
            AdSlotInfo adSlotInfo = iterator.next();
            String validDate = adSlotInfo.getAd().getValidDate();
            // only ads without a date or dated today are used
            if (!TextUtils.isEmpty(validDate) && !Clock.formatDate("yyyy-MM-dd", 0).equals(validDate)) {
                continue;
            }
            AdConfig linkedImageAdView = new LinkedImageAdView(adSlotInfo, 0);
            String video = linkedImageAdView.getJsonObject().optString("video", "");
            if (!video.equals("") && !video.startsWith("file://")) {
                AdLogger.info("online splash video downloading..");
                downloadResult.status = DownloadResult.ResultStatus.FAILURE;
                downloadResult.message = "online splash video not offline file";
                downloadResult.code = 11000014;
                String videoMd5 = linkedImageAdView.getJsonObject().optString("video_md5", "");
                VideoDownloader.getInstance().download(new VideoDownloader.Request(video, StorageDirs.getTempDir(), "", "", videoMd5), null);
            } else {
                AdLogger.info("online splash return");
                downloadResult.status = DownloadResult.ResultStatus.SUCCESS;
                downloadResult.data = new AdData(linkedImageAdView);
                if (linkedImageAdView.isValid()) {
                    AdCache.cache(adSlotInfo);
                    WeakDbCache.put(linkedImageAdView.getKey(), linkedImageAdView);
                }
            }
            // Only the first ad that is undated or dated today is examined; later ones are
            // ignored.
            break;
        }
        if (downloadResult.status == DownloadResult.ResultStatus.SUCCESS) {
            // Online results carry true as their flag, while cached results from the loader carry
            // false; from-cache ads still go out as backup.
            if (((AdData) downloadResult.data).getAdConfig().getSlotInfo().getAd().isFromCache()) {
                this.loader.callback.onAdBackup(new AdLoadCallback.AdResponse(true, -1, downloadResult.data));
                return;
            }
            this.loader.callback.onAdLoaded(new AdLoadCallback.AdResponse(1, true, downloadResult.data));
            return;
        }
        this.loader.notifyFailure(downloadResult.code, downloadResult.message, false);
    }

    @Override
    public final void onFailed(int i, String str) {
        // Request errors take the same non-timeout path, so they are reported only when a failed
        // cache entry exists.
        this.loader.notifyFailure(i, str, false);
    }
}
