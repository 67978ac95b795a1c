/*
 * Loader for reward ads that sorts each response for its owner. Ads with status 9 and a non-empty
 * video path go straight into the ready queue, and a success notice is sent on the UI thread. All
 * other ads wait in the owner's cache under their key. Errors are also forwarded on the UI thread.
 */
package com.ak.torch.core.loader.view.reward;

import android.text.TextUtils;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.core.ad.RewardAd;
import com.bytedance.bdtracker.AdLoadCallback;
import com.bytedance.bdtracker.BaseAdLoader;
import com.bytedance.bdtracker.TorchAdManager;
import bolts.Task;

final class RewardAdLoader extends BaseAdLoader<RewardAd> {
    final RewardVideoAd owner;

    RewardAdLoader(RewardVideoAd owner, AdRequestBuilder builder) {
        super(builder);
        this.owner = owner;
    }

    @Override
    public final void onAdLoaded(AdLoadCallback.AdResponse<RewardAd> adResponse) {
        super.onAdLoaded(adResponse);
        if (adResponse.status == 9 && !TextUtils.isEmpty(adResponse.data.videoPath)) {
            owner.readyAds.offer(adResponse.data);
            Task.call(new NotifyAdLoaded(this, adResponse), Task.UI_THREAD_EXECUTOR);
        } else {
            owner.adCache.put(adResponse.data.getKey(), adResponse.data);
        }
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        super.onError(errorCode, errorMessage);
        Task.call(new NotifyAdError(this, errorCode), Task.UI_THREAD_EXECUTOR);
    }

    @Override
    protected final void dispatchRequest(AdRequestBuilder builder) {
        // The owner is read here for its activity and autoPlay flag and is passed as a listener,
        // so it must be fully set up before requestAd runs.
        TorchAdManager.getInstance().dispatch(102017, builder, owner.activity, this, owner, owner.autoPlay);
    }
}
