/*
 * Receives list-ad load results for a SplashAdController and routes them by the controller's
 * adLoaded flag. When the flag is unset, a success wraps the first item's render data in a ListAd
 * for the controller's callback, and a failure releases the presenter. When the flag is set, both
 * outcomes go to readyCallback instead. After either success branch, ShowAdTask is scheduled to
 * feed the first item to the presenter.
 */
package com.bytedance.bdtracker;

import bolts.Task;
import com.ak.torch.core.ad.AdItem;
import com.ak.torch.core.ad.ListAd;

import java.util.List;

final class AdListLoadListener implements AdLoadCallback<List<AdItem>> {
    final SplashAdController loader;

    AdListLoadListener(SplashAdController loader) {
        this.loader = loader;
    }

    @Override
    public final void onAdBackup(AdResponse<List<AdItem>> response) {
    }

    @Override
    public final void onAdLoaded(AdResponse<List<AdItem>> response) {
        // Both branches read only element 0 of response.data, so an empty list makes get(0) throw.
        if (!loader.adLoaded) {
            // The AdCloseCallback links this ListAd's close event back to the controller's
            // presenter.
            ListAd innerAdItem = new ListAd(new AdCloseCallback(this));
            // 得到需要预渲染的对象
            innerAdItem.setRenderData(response.data.get(0).getRenderData());
            loader.callback.onAdLoaded(new AdResponse(response.platformId, response.reportEnabled, innerAdItem));
            // 加载结束
            loader.reportLoadSuccess();
        } else {
            loader.reportLoadSuccess();
            loader.readyCallback.onSuccess(response.data.get(0).getRenderData());
        }
        // Runs after either branch and posts the presenter load to the UI thread executor instead
        // of calling it inline.
        Task.call(new ShowAdTask(this, response), Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public final void reportFailure(int priority, boolean isCache, int errorCode, String errorMessage) {
        if (!loader.adLoaded) {
            // On this path the presenter is released before the failure is forwarded to the
            // caller.
            loader.presenter.release();
            loader.callback.reportFailure(priority, isCache, errorCode, errorMessage);
        } else {
            loader.reportLoadFailure(errorCode, errorMessage);
            loader.readyCallback.onError(errorCode, errorMessage);
        }
    }

    @Override
    public final void onError(int code, String message) {
    }
}
