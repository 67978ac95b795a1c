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
    public final void onReady(AdResponse<List<AdItem>> response) {
    }

    @Override
    public final void onSuccess(AdResponse<List<AdItem>> response) {
        if (!loader.preloaded) {
            ListAd innerAdItem = new ListAd(new AdCloseCallback(this));
            // 得到需要预渲染的对象
            innerAdItem.setRenderData(response.data.get(0).getRenderData());
            loader.callback.onSuccess(new AdResponse(response.type, response.isCache, innerAdItem));
            // 加载结束
            AdListLoader.finishLoad(loader);
        } else {
            AdListLoader.resetState(loader);
            loader.readyCallback.onSuccess(response.data.get(0).getRenderData());
        }
        Task.call(new ShowAdTask(this, response), Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public final void onError(int priority, boolean isCache, int errorCode, String
            errorMessage) {
        if (!loader.preloaded) {
            loader.videoLoader.release();
            loader.callback.onError(priority, isCache, errorCode, errorMessage);
        } else {
            AdListLoader.reportFailure(loader, errorCode, errorMessage);
            loader.readyCallback.onFail(errorCode, errorMessage);
        }
    }

    @Override
    public final void onFail(int code, String message) {
    }
}
