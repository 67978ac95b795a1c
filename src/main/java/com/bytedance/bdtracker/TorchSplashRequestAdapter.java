package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdRequestBuilder;

/**
 * The torch's own platform for a splash (102009): the day's offline splash when there is one, else
 * the ad server (SplashAdLoader).
 */
final class TorchSplashRequestAdapter implements AdSourceLoaderApi {
    private final AdRequestBuilder builder;
    private final AdLoadCallback callback;

    TorchSplashRequestAdapter(AdRequestBuilder builder, AdLoadCallback callback) {
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public void load() {
        new SplashAdLoader(builder, 0, callback).start();
    }
}
