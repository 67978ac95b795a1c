/*
 * Handles the results of the offline ad request made by OfflineAdLoader. Loaded slots go to the
 * loader's callback first; afterwards each slot whose end date passes the date check is handed to
 * an OfflineAdDownloader. The raw response config drives two side tasks: starting video preloads
 * into the video storage directory, and updating the polling interval and start of each placement
 * in SplashConfigStore. Failures are reported with priority 1 and the cache flag set.
 */
package com.bytedance.bdtracker;

import com.ak.base.log.AdLogger;
import com.ak.torch.base.model.AdSlotInfo;

import java.text.ParseException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class OfflineAdCallback implements AdResultListener {
    private OfflineAdLoader outer;

    OfflineAdCallback(OfflineAdLoader outer) {
        this.outer = outer;
    }

    @Override
    public final void onAdsLoaded(List<AdSlotInfo> adInfos) {
        this.outer.callback.onAdLoaded(new AdLoadCallback.AdResponse(1, true, adInfos));
        for (AdSlotInfo adInfo : adInfos) {
            AdLogger.debug("offline ad save start");
            try {
                // Both dates use the yyyy-MM-dd format, and a slot is downloaded unless
                // compareDates(today, end date) returns 1. A ParseException from a malformed date
                // is logged, and only that slot is skipped.
                if (Clock.compareDates(Clock.formatDate("yyyy-MM-dd", 0), adInfo.getAd().getEndDate(),
                        "yyyy-MM-dd") != 1) {
                    new OfflineAdDownloader(adInfo);
                }
            } catch (ParseException e) {
                AdLogger.logError(e);
            }
        }
    }

    @Override
    public final void onRawResponse(JSONObject config) {
        if (config != null) {
            // Each preload entry supplies a url and an MD5 value for VideoDownloader. The listener
            // is null, so download completion is not observed here.
            JSONArray jsonArray = JsonUtils.optArray(config, "preload_videos");
            String cacheUrl = StorageDirs.getVideoDir();
            for (int i = 0; i < jsonArray.length(); i++) {
                String videoUrl = jsonArray.optJSONObject(i).optString("url");
                String videoMd5 = jsonArray.optJSONObject(i).optString("");
                // 预下载视频
                VideoDownloader.getInstance().download(new VideoDownloader.Request(videoUrl, cacheUrl, "", "", videoMd5), null);
            }
            JSONArray jsonPolling = JsonUtils.optArray(config, "polling_conf");
            for (int i = 0; i < jsonPolling.length(); i++) {
                JSONObject jsonObject2 = JsonUtils.optObject(jsonPolling, i);
                String placementId = jsonObject2.optString("spaceid", "");
                int interval = jsonObject2.optInt("interval", 0);
                int pollingStart = jsonObject2.optInt("start", 0);
                // 更新广告位的轮询配置
                SplashConfigStore.SplashConfig job = SplashConfigStore.getInstance().getConfig(placementId);
                job.setPollingInterval(interval);
                job.setPollingStart(pollingStart);
            }
        }
    }

    @Override
    public final void onFailed(int code, String msg) {
        this.outer.callback.reportFailure(1, true, code, msg);
    }
}
