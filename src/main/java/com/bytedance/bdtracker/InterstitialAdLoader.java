/*
 * Sets the request's ad type to 2 on construction. On load it fetches items with AdItemLoader and
 * hands them to an InterstitialLoadCallback, which reaches back into callback, activity and params
 * to report the result and later show the ad.
 */
package com.bytedance.bdtracker;

import android.app.Activity;

import com.ak.torch.base.model.AdRequestBuilder;

/**
 * 插屏广告
 */
public final class InterstitialAdLoader implements AdSourceLoaderApi {
    // 广告位对象
    private AdRequestBuilder space;
    // 广告加载回调接口
    AdLoadCallback callback;
    // 上下文
    Activity activity;
    // 广告结束回调接口
    ErrorFinishListener params;

    public InterstitialAdLoader(AdRequestBuilder space, AdLoadCallback callback, Activity
            activity, ErrorFinishListener params) {
        this.space = space;
        this.callback = callback;
        this.activity = activity;
        this.params = params;
        this.space.setAdType(2);
    }

    @Override
    public final void load() {
        // 请求广告数据，结果交给回调处理
        new AdItemLoader(this.space, new InterstitialLoadCallback(this)).load();
    }
}
