package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.core.ad.AdData;

/**
 * AdApi.createBannerLoader: cancel() loads one image ad of the space (BannerSizeLoader) for the
 * caller to show; the ad or the error goes to the callback on the main thread.
 */
public final class BannerLoaderBuilder implements ConfigBuilder, AdLoadCallback<AdData> {
    private final AdRequestBuilder request;
    private ResultCallback<AdData> callback;

    public BannerLoaderBuilder(AdSpace2 space, ResultCallback<AdData> callback) {
        this.request = new AdRequestBuilder(1).withAdSpace(space);
        this.callback = callback;
    }

    /** The ad server's own timeout applies. */
    @Override
    public ConfigBuilder withTimeout(long timeout) {
        return this;
    }

    @Override
    public ConfigBuilder withLimit(int limit) {
        request.setCount(limit);
        return this;
    }

    @Override
    public void cancel() {
        new BannerSizeLoader(request, this).load();
    }

    @Override
    public void release() {
        callback = null;
    }

    @Override
    public void onAdLoaded(AdResponse<AdData> response) {
        deliver(response.data, 0, null);
    }

    @Override
    public void onAdBackup(AdResponse<AdData> response) {
        deliver(response.data, 0, null);
    }

    @Override
    public void onError(int code, String msg) {
        deliver(null, code, msg);
    }

    @Override
    public void reportFailure(int platformId, boolean reported, int code, String msg) {
        deliver(null, code, msg);
    }

    private void deliver(final AdData ad, final int code, final String msg) {
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (ad != null) {
                    callback.onSuccess(ad);
                } else {
                    callback.onError(code, msg);
                }
            }
        });
    }
}
