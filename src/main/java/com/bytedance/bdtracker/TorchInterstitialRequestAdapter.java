package com.bytedance.bdtracker;

import android.app.Activity;

import com.ak.torch.base.model.AdRequestBuilder;

/**
 * The torch's own platform for an interstitial (102016): InterstitialAdLoader.
 */
final class TorchInterstitialRequestAdapter implements AdSourceLoaderApi {
    private final InterstitialAdLoader loader;

    TorchInterstitialRequestAdapter(AdRequestBuilder builder, AdLoadCallback callback, Activity activity,
                                    ErrorFinishListener listener) {
        loader = new InterstitialAdLoader(builder, callback, activity, listener);
    }

    @Override
    public void load() {
        loader.load();
    }
}
