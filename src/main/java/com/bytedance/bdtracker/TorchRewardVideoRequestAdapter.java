package com.bytedance.bdtracker;

import android.app.Activity;

import com.ak.torch.base.model.AdRequestBuilder;

/**
 * The torch's own platform for a reward video (102017): RewardAdLoader.
 */
final class TorchRewardVideoRequestAdapter implements AdSourceLoaderApi {
    private final RewardAdLoader loader;

    TorchRewardVideoRequestAdapter(AdRequestBuilder builder, Activity activity, AdLoadCallback callback,
                                   WebViewEventListener listener, boolean autoPlay) {
        loader = new RewardAdLoader(builder, activity, callback, listener, autoPlay);
    }

    @Override
    public void load() {
        loader.load();
    }
}
