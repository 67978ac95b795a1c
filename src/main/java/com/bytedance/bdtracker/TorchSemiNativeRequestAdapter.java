package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdRequestBuilder;

/**
 * The torch's own platform for a semi-native request (102019): its typed ads (AdDataLoader).
 */
final class TorchSemiNativeRequestAdapter implements AdSourceLoaderApi {
    private final AdRequestBuilder builder;
    private final AdLoadCallback callback;

    TorchSemiNativeRequestAdapter(AdRequestBuilder builder, AdLoadCallback callback) {
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public void load() {
        new AdDataLoader(builder, callback).load();
    }
}
