package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdRequestBuilder;

/**
 * The torch's own platform for a native (feed) request (102008): its ad list (AdItemLoader).
 */
class TorchNativeRequestAdapter implements AdSourceLoaderApi {
    private final AdRequestBuilder builder;
    private final AdLoadCallback callback;

    TorchNativeRequestAdapter(AdRequestBuilder builder, AdLoadCallback callback) {
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public void load() {
        new AdItemLoader(builder, callback).load();
    }
}
