/*
 * Forwards banner load events to the BannerSizeLoader's callback. On loaded and backup results it
 * first stores the AdData in the loader's adInfo. A normal load also starts preloading the ad
 * image before notifying, which backup results skip, and failures and errors pass straight
 * through.
 */
package com.bytedance.bdtracker;

import com.ak.torch.core.ad.AdData;

final class BannerLoadCallback implements AdLoadCallback<AdData> {
    private BannerSizeLoader outer;

    BannerLoadCallback(BannerSizeLoader outer) {
        this.outer = outer;
    }

    @Override
    public final void onAdLoaded(AdResponse<AdData> response) {
        this.outer.adInfo = response.data;
        this.outer.adInfo.getAdConfig().getSlotInfo().getAd().getImage().preload();
        this.outer.callback.onAdLoaded(response);
    }

    @Override
    public final void onAdBackup(AdResponse<AdData> response) {
        this.outer.adInfo = response.data;
        this.outer.callback.onAdBackup(response);
    }

    @Override
    public final void reportFailure(int type, boolean isCache, int code, String msg) {
        this.outer.callback.reportFailure(type, isCache, code, msg);
    }

    @Override
    public final void onError(int code, String msg) {
        this.outer.callback.onError(code, msg);
    }
}
