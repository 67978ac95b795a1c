package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdRequestBuilder;

/**
 * The torch's own platform for a typed request (102010): type 1 (which only the torch serves)
 * keeps every ad of the reply (AdDataPreloadLoader), the others only the valid ones (AdDataLoader).
 */
final class TorchTypedRequestAdapter implements AdSourceLoaderApi {
    private final AdRequestBuilder builder;
    private final int type;
    private final AdLoadCallback callback;

    TorchTypedRequestAdapter(AdRequestBuilder builder, int type, AdLoadCallback callback) {
        this.builder = builder;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void load() {
        if (type == 1) {
            new AdDataPreloadLoader(builder, callback).load();
        } else {
            new AdDataLoader(builder, callback).load();
        }
    }
}
