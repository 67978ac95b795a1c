/*
 * Wraps the first loaded AdItem in an InterstitialAd whose show callback is an
 * InterstitialShowCallback, and passes it to the loader's callback with the original platform id
 * and report flag. Failures are forwarded unchanged, and backup results and onError are ignored.
 */
package com.bytedance.bdtracker;

import com.ak.torch.core.ad.AdItem;
import com.ak.torch.core.ad.InterstitialAd;

import java.util.List;

final class InterstitialLoadCallback implements AdLoadCallback<List<AdItem>> {
    final InterstitialAdLoader outer;

    InterstitialLoadCallback(InterstitialAdLoader outer) {
        this.outer = outer;
    }

    @Override
    public final void onAdBackup(AdResponse<List<AdItem>> response) {
    }

    @Override
    public final void onAdLoaded(AdResponse<List<AdItem>> response) {
        // Only element 0 of the list is used, and any further items are dropped.
        InterstitialAd innerItem = new InterstitialAd(new InterstitialShowCallback(this));
        // 渲染对象
        innerItem.adItem = response.data.get(0);
        // 加载成功的回调
        this.outer.callback.onAdLoaded(new AdResponse(response.platformId, response.reportEnabled,
                innerItem));
    }

    @Override
    public final void reportFailure(int type, boolean isCache, int code, String msg) {
        // 加载失败的回调
        this.outer.callback.reportFailure(type, isCache, code, msg);
    }

    @Override
    public final void onError(int code, String msg) {
    }
}
