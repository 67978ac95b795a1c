/*
 * Fetches one splash ad for a SplashAd and hands the result back to it. dispatchRequest asks the
 * ad manager for a source loader and starts it. The isEnabled and disable guard lets only one of
 * onAdLoaded and onError act, and only once. On success it stores the ad, duration and video URL
 * on the owner and preloads media. It then shows the ad for status 1 to 3 and posts the success
 * runnable to the UI thread; on error it posts the failure runnable.
 */
package com.ak.torch.core.loader.view.splash;

import java.io.IOException;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.core.ad.AdData;
import com.bytedance.bdtracker.AdCache;
import com.bytedance.bdtracker.AdLoadCallback;
import com.bytedance.bdtracker.AdSourceLoaderApi;
import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.BaseAdLoader;
import com.bytedance.bdtracker.TorchAdManager;

final class SplashLoadCallback extends BaseAdLoader<AdData> {
    final SplashAd owner;

    SplashLoadCallback(SplashAd owner, AdRequestBuilder data) {
        super(data);
        this.owner = owner;
    }

    @Override
    public final void onAdLoaded(AdLoadCallback.AdResponse<AdData> data) {
        // The first result disables this loader, so a later success or error from another source
        // is ignored.
        if (isEnabled()) {
            disable();
            super.onAdLoaded(data);

            owner.ad = data.data;//获取广告填充
            if (owner.ad != null) {
                owner.duration = owner.ad.getExtJson().optInt("duration");
                owner.videoUrl = owner.ad.getExtJson().optString("video");
            }

            //视频或者图片信息预缓存
            if (owner.isShowing()) {
                if (owner.ad.getAdConfig() != null && owner.ad.getAdConfig().getSlotInfo() != null) {
                    AdSlotInfo adInfo = owner.ad.getAdConfig().getSlotInfo();
                    try {
                        AdCache.preload(owner.request.getAdSpaceId(), adInfo, owner.ad.getAdConfig().getPreloadData());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    AdCache.preloadSpace(owner.request.getAdSpaceId());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Other statuses skip showAd but still post the success runnable; for example, status
            // 0 with a null ad notifies with the hashed device id.
            if (data.status == 1 || data.status == 2 || data.status == 3) {//展示广告
                owner.showAd(owner.ad);
            }

            AppContext.runOnUiThread(new LoadSuccessRunnable(this));
        }
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        // super.onError runs on every call, even after the loader is disabled, while the listener
        // hears only about the first result.
        super.onError(errorCode, errorMessage);
        if (isEnabled()) {
            disable();
            AppContext.runOnUiThread(new LoadFailRunnable(this, errorCode));
        }
    }

    @Override
    protected final void dispatchRequest(AdRequestBuilder request) {
        AdSourceLoaderApi proxy = (AdSourceLoaderApi) TorchAdManager.getInstance().dispatch(102009,
                request.setCount(6),
                owner.activity,
                owner.slotId,
                owner.extraData,
                this,
                owner.listener);
        if (proxy != null) {
            proxy.load();
        } else {
            // When the manager returns no loader, a failure is reported for the request's platform
            // instead of throwing.
            reportFailure(request.getPlatformId(), false, 1104002, "not support the ad type.");
        }
    }

}
