/*
 * Sets the request's ad type to 3 and, on load, fetches items with AdItemLoader into a
 * RewardLoadCallback. That callback and its show callback read activity, listener and autoPlay
 * from this loader, so these fields are state shared along the whole load-and-show path.
 */
package com.bytedance.bdtracker;

import android.app.Activity;

import com.ak.torch.base.model.AdRequestBuilder;

/**
 * 激励视频加载器
 */
public final class RewardAdLoader implements AdSourceLoaderApi {
    // 上下文
    Activity activity;
    // 广告配置
    private AdRequestBuilder space;
    // 加载回调接口
    AdLoadCallback callback;
    // 广告完成回调接口
    WebViewEventListener listener;
    // 自动播放
    boolean autoPlay;

    public RewardAdLoader(AdRequestBuilder space, Activity activity, AdLoadCallback callback, WebViewEventListener listener, boolean autoPlay) {
        this.activity = activity;
        this.space = space;
        this.callback = callback;
        this.listener = listener;
        this.autoPlay = autoPlay;
        this.space.setAdType(3);
    }

    @Override
    public final void load() {
        new AdItemLoader(this.space, new RewardLoadCallback(this)).load();
    }
}
