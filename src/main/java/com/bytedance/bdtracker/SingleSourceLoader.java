/*
 * Loader for one ad space that sends its requests through the manager and reports to the owning
 * TorchAdBuilder's listener.
 */
package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdItemInfo;
import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.core.ad.AdItem;

import java.util.ArrayList;
import java.util.List;

final class SingleSourceLoader extends BaseAdLoader<List<AdItem>> {
    private TorchAdBuilder owner;

    SingleSourceLoader(TorchAdBuilder builder, AdRequestBuilder request) {
        super(request);
        this.owner = builder;
    }

    @Override
    public final void onAdLoaded(final AdResponse<List<AdItem>> response) {
        // After the first accepted result or final error the loader is disabled, and later
        // callbacks are dropped.
        if (!isEnabled()) {
            return;
        }
        // Ads that the dislike manager flags by position, type, creative and style are dropped;
        // only the rest reach the listener.
        List<AdItem> targets = new ArrayList<>();
        for (int i = 0; i < response.data.size(); i++) {
            AdItemInfo info = response.data.get(i).getAdInfo().getItemInfo();
            if (!DislikeManager.getInstance().isDisliked(info.getPosId(), info.getAdType(), info.getCreativeId(), info.getStyle())) {
                targets.add(response.data.get(i));
            }
        }
        if (targets.size() > 0) {
            // Disabling before notifying stops callbacks from other platforms from delivering a
            // second result.
            disable();
            super.onAdLoaded(response);
            if (owner.resultListener != null) {
                owner.resultListener.onSuccess(targets);
            }
        } else {
            // If every ad was disliked, the platform is treated as failed so the next one is
            // tried.
            reportFailure(response.platformId, response.reportEnabled, 11040005, "all ads are disliked.");
        }
    }

    @Override
    public final void onError(int code, final String msg) {
        // The base call may deliver a stored backup through onAdLoaded, which disables the loader;
        // the check then keeps the listener from also receiving an error.
        super.onError(code, msg);
        if (!isEnabled()) {
            return;
        }
        disable();
        if (owner.resultListener != null) {
            // The listener receives the whole accumulated error log, not just this call's message.
            owner.resultListener.onError(code, getErrorMessage());
        }
    }

    @Override
    protected final void dispatchRequest(AdRequestBuilder request) {
        TorchAdManager.getInstance().dispatch(102008, owner.context, request, this);
    }
}
