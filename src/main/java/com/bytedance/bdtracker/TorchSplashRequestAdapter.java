package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.core.ad.AdData;

/**
 * The torch's own platform for a splash (102009): the day's offline splash when there is one, else
 * the ad server (SplashAdLoader). Its ads come with status 1: the splash shows them itself.
 */
final class TorchSplashRequestAdapter implements AdSourceLoaderApi, AdLoadCallback<AdData> {
    private final AdRequestBuilder builder;
    private final AdLoadCallback<AdData> callback;

    TorchSplashRequestAdapter(AdRequestBuilder builder, AdLoadCallback<AdData> callback) {
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public void load() {
        new SplashAdLoader(builder, 0, this).start();
    }

    @Override
    public void onAdLoaded(AdResponse<AdData> response) {
        response.status = 1;
        callback.onAdLoaded(response);
    }

    @Override
    public void onAdBackup(AdResponse<AdData> response) {
        response.status = 1;
        callback.onAdBackup(response);
    }

    @Override
    public void onError(int code, String msg) {
        callback.onError(code, msg);
    }

    @Override
    public void reportFailure(int platformId, boolean reported, int code, String msg) {
        callback.reportFailure(platformId, reported, code, msg);
    }
}
