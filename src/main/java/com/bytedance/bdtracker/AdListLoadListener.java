package com.bytedance.bdtracker;

import bolts.Task;
import com.ak.torch.core.ad.AdItem;
import com.ak.torch.core.ad.ListAd;

import java.util.List;

final class AdListLoadListener implements AdLoadCallback<List<AdItem>> {
    final AdListLoader loader;

    AdListLoadListener(AdListLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onAdBackup(AdResponse<List<AdItem>> response) {
    }

    @Override
    public final void onAdLoaded(AdResponse<List<AdItem>> response) {
        if (!loader.preloaded) {
            ListAd innerAdItem = new ListAd(new AdCloseCallback(this));
            // 得到需要预渲染的对象
            innerAdItem.setRenderData(response.data.get(0).getRenderData());
            loader.callback.onAdLoaded(new AdResponse(response.platformId, response.reportEnabled, innerAdItem));
            // 加载结束
            AdListLoader.finishLoad(loader);
        } else {
            AdListLoader.resetState(loader);
            loader.readyCallback.onSuccess(response.data.get(0).getRenderData());
        }
        Task.call(new ShowAdTask(this, response), Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public final void reportFailure(int priority, boolean isCache, int errorCode, String errorMessage) {
        if (!loader.preloaded) {
            loader.videoLoader.release();
            loader.callback.reportFailure(priority, isCache, errorCode, errorMessage);
        } else {
            AdListLoader.reportFailure(loader, errorCode, errorMessage);
            loader.readyCallback.onFail(errorCode, errorMessage);
        }
    }

    @Override
    public final void onError(int code, String message) {
    }
}
