package com.ak.torch.core.loader.view.interstitial;

import android.app.Activity;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.core.ad.InterstitialAd;
import com.bytedance.bdtracker.AdPlatforms;
import com.bytedance.bdtracker.AdSpace2;
import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.BaseAdLoader;
import com.bytedance.bdtracker.ErrorFinishListener;
import com.bytedance.bdtracker.TorchAdManager;

/**
 * AdApi.createInterstitialView: cancel() loads an interstitial over the interstitial platforms
 * (102016) and shows the first one; when none loads, the listener hears the error.
 */
public final class InterstitialAdImpl extends BaseAdLoader<InterstitialAd> implements InterstitialAdView {
    private Activity activity;
    private ErrorFinishListener listener;

    public InterstitialAdImpl(Activity activity, AdSpace2 space, ErrorFinishListener listener) {
        super(new AdRequestBuilder(2).withAdSpace(space).setPlatforms(AdPlatforms.getInterstitialPlatforms()));
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void cancel() {
        requestAd();
    }

    @Override
    public void release() {
        disable();
        activity = null;
        listener = null;
    }

    @Override
    public void onAdLoaded(final AdResponse<InterstitialAd> response) {
        if (isEnabled()) {
            disable();
            super.onAdLoaded(response);
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    response.data.show();
                }
            });
        }
    }

    @Override
    public void onError(final int code, String msg) {
        super.onError(code, msg);
        if (isEnabled()) {
            disable();
            final String message = getErrorMessage();
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }
            });
        }
    }

    @Override
    protected void dispatchRequest(AdRequestBuilder request) {
        TorchAdManager.getInstance().loadInterstitial(request, activity, this, listener);
    }
}
