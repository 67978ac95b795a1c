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
    public final void onListLoaded(List<AdSlotInfo> adInfos) {
        this.outer.callback.onAdLoaded(new AdLoadCallback.AdResponse(1, true, adInfos));
        for (AdSlotInfo adInfo : adInfos) {
            AdLogger.debug("offline ad save start");
            try {
                if (Clock.compareDates(Clock.formatDate("yyyy-MM-dd", 0), adInfo.getMaterial().getEndDate(),
                        "yyyy-MM-dd") != 1) {
                    new OfflineAdSaveTask(adInfo);
                }
            } catch (ParseException e) {
                AdLogger.logError(e);
            }
        }
    }

    @Override
    public final void onConfig(JSONObject config) {
        if (config != null) {
            JSONArray jsonArray = JsonUtils.optArray(config, "preload_videos");
            String cacheUrl = StorageDirs.getVideoDir();
            for (int i = 0; i < jsonArray.length(); i++) {
                String videoUrl = jsonArray.optJSONObject(i).optString("url");
                String videoMd5 = jsonArray.optJSONObject(i).optString("");
                // 预下载视频
                VideoDownloader.getInstance().download(new VideoDownloader.Task(videoUrl, cacheUrl, "", "", videoMd5), null);
            }
            JSONArray jsonPolling = JsonUtils.optArray(config, "polling_conf");
            for (int i = 0; i < jsonPolling.length(); i++) {
                JSONObject jsonObject2 = JsonUtils.optObject(jsonPolling, i);
                String placementId = jsonObject2.optString("spaceid", "");
                int interval = jsonObject2.optInt("interval", 0);
                int pollingStart = jsonObject2.optInt("start", 0);
                // 更新广告位的轮询配置
                PollingPrefs.Entry job = PollingPrefs.getInstance().get(placementId);
                job.setInterval(interval);
                job.setStart(pollingStart);
            }
        }
    }

    @Override
    public final void onFail(int code, String msg) {
        this.outer.callback.reportFailure(1, true, code, msg);
    }
}
