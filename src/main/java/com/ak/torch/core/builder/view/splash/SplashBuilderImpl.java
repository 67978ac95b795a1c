package com.ak.torch.core.builder.view.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.core.ad.AdData;
import com.bytedance.bdtracker.AdPlatforms;
import com.bytedance.bdtracker.AdSourceLoaderApi;
import com.bytedance.bdtracker.AdSpace2;
import com.bytedance.bdtracker.BaseAdLoader;
import com.bytedance.bdtracker.ConfigBuilder;
import com.bytedance.bdtracker.Constants;
import com.bytedance.bdtracker.OfflineAdManager;
import com.bytedance.bdtracker.ResultCallback;
import com.bytedance.bdtracker.TorchAdManager;

/**
 * A splash ad for the caller to show (AdApi.createSplashBuilderView): cancel() starts the load over
 * the splash platforms (102009) and starts the space's offline poll when the SDK keeps offline ads;
 * the first ad, or the error (also once the timeout passes), goes to the callback on the main
 * thread.
 */
public final class SplashBuilderImpl extends BaseAdLoader<AdData> implements ConfigBuilder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private ResultCallback<AdData> callback;
    private long timeout;

    public SplashBuilderImpl(Activity activity, AdSpace2 space, ResultCallback<AdData> callback) {
        super(new AdRequestBuilder(7).withAdSpace(space).setPlatforms(AdPlatforms.getSplashPlatforms()));
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public ConfigBuilder withTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    @Override
    public ConfigBuilder withLimit(int limit) {
        getRequest().setCount(limit);
        return this;
    }

    @Override
    public void cancel() {
        if (Constants.offlineEnabled) {
            OfflineAdManager.getInstance().startTask(getRequest().getAdSpace(), true);
        }
        if (timeout > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deliver(null, 11000013, "splash_time_out");
                }
            }, timeout);
        }
        requestAd();
    }

    @Override
    public void release() {
        disable();
        handler.removeCallbacksAndMessages(null);
        callback = null;
        activity = null;
    }

    @Override
    public void onAdLoaded(AdResponse<AdData> response) {
        super.onAdLoaded(response);
        deliver(response.data, 0, null);
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        deliver(null, code, getErrorMessage());
    }

    private void deliver(final AdData ad, final int code, final String msg) {
        if (!isEnabled()) {
            return;
        }
        disable();
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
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

    @Override
    protected void dispatchRequest(AdRequestBuilder request) {
        AdSourceLoaderApi source = (AdSourceLoaderApi) TorchAdManager.getInstance().dispatch(102009, request,
                activity, "", "", this, null);
        if (source != null) {
            source.load();
        } else {
            reportFailure(request.getPlatformId(), false, 1104002, "not support the ad type.");
        }
    }
}
