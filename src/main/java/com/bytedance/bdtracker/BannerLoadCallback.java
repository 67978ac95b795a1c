package com.bytedance.bdtracker;

import com.ak.torch.core.ad.AdData;

final class BannerLoadCallback implements AdLoadCallback<AdData> {
    private BannerSizeLoader outer;

    BannerLoadCallback(BannerSizeLoader outer) {
        this.outer = outer;
    }

    @Override
    public final void onSuccess(AdResponse<AdData> response) {
        this.outer.adInfo = response.data;
        this.outer.adInfo.getConfig().getContent().getImage().preload();
        this.outer.callback.onSuccess(response);
    }

    @Override
    public final void onReady(AdResponse<AdData> response) {
        this.outer.adInfo = response.data;
        this.outer.callback.onReady(response);
    }

    @Override
    public final void onError(int type, boolean isCache, int code, String msg) {
        this.outer.callback.onError(type, isCache, code, msg);
    }

    @Override
    public final void onFail(int code, String msg) {
    }
}
