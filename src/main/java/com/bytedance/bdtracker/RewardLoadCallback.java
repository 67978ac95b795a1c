/*
 * Turns the first loaded AdItem into a RewardAd when isValid holds. The RewardAd is reported to
 * the loader's callback, and its video is then saved through a RewardVideoCache built with the
 * loader's listener and autoPlay flag. The config and the cache are attached to the RewardAd
 * afterwards. An invalid first item is reported as failure code 11000005, and backup results and
 * onError are ignored.
 */
package com.bytedance.bdtracker;

import com.ak.torch.base.data.AdData;
import com.ak.torch.core.ad.AdItem;
import com.ak.torch.core.ad.RewardAd;
import com.ak.torch.core.loader.view.reward.RewardVideoCache;

import java.util.List;

final class RewardLoadCallback implements AdLoadCallback<List<AdItem>> {
    final RewardAdLoader outer;

    RewardLoadCallback(RewardAdLoader outer) {
        this.outer = outer;
    }

    @Override
    public final void onAdBackup(AdResponse<List<AdItem>> response) {
    }

    @Override
    public final void onAdLoaded(AdResponse<List<AdItem>> response) {
        AdItem item = response.data.get(0);
        if (item.isValid()) {
            RewardAd innerItem = new RewardAd(new RewardShowCallback(this));
            innerItem.adItem = response.data.get(0);
            // The callback receives the RewardAd before config and videoCache are assigned below.
            this.outer.callback.onAdLoaded(new AdResponse(response.platformId, response.reportEnabled,
                    innerItem));
            // 广告配置
            AdConfig config = innerItem.adItem.getAdConfig();
            // 获取视频
            RewardVideoCache videoCache = new RewardVideoCache(innerItem, this.outer
                    .listener);
            // The cache saves the video from a fresh AdData built on the config's JSON, and
            // autoPlay is passed through from the loader.
            videoCache.saveVideo(new AdData(config.getJsonObject()), this.outer.autoPlay);
            innerItem.config = config;
            // 视频缓存控制类，使得广告组件可以播放广告
            innerItem.videoCache = videoCache;
            return;
        }
        // 默认error的错误码
        reportFailure(1, true, 11000005, "no data");
    }

    @Override
    public final void reportFailure(int type, boolean isCache, int code, String msg) {
        // 把错误信息抛到广告应用层
        this.outer.callback.reportFailure(type, isCache, code, msg);
    }

    @Override
    public final void onError(int code, String msg) {
    }
}
