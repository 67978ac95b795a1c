/*
 * Shows a Baidu splash ad inside a given container for an activity and relays its events to an
 * AdManager2.AdListener. show builds a callback object and hands it, with the activity, container
 * and slot id, to the splash constructor. Dismissal and failure both call destroy, which clears
 * the fields and empties the container. The ready and click events only notify the listener.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.ViewGroup;

public class BaiduSplashAd {

    private Activity activity;
    private String adSlotId;
    private AdManager2.AdListener listener;

    private ViewGroup container;

    public BaiduSplashAd(Activity activity, String adSlotId, ViewGroup containerLayout, AdManager2.AdListener listener) {
        this.activity = activity;
        this.adSlotId = adSlotId;
        this.container = containerLayout;
        this.listener = listener;
    }

    public void show() {
        com.baidu.mobads.n listener = new com.baidu.mobads.n() {
			
			@Override
			public void a() {
                Logger.info("<开屏>关闭百度开屏广告.");

                // The outer-class qualifier is needed because the local variable named listener
                // shadows the field inside this callback.
                if (BaiduSplashAd.this.listener != null) {
                    BaiduSplashAd.this.listener.onAdDismissed();
                }

                destroy();
			}
			
			@Override
			public void a(String message) {
                Logger.info("<开屏>展示百度开屏广告失败:{}", message);

                if (BaiduSplashAd.this.listener != null) {
                    BaiduSplashAd.this.listener.onAdError(-1, message);
                }

                destroy();
			}
			
			@Override
			public void b() {
                Logger.info("<开屏>展示百度开屏广告成功.");

                if (BaiduSplashAd.this.listener != null) {
                    // The ready event hands over the container itself, not a separate ad view.
                    BaiduSplashAd.this.listener.onAdReady(container);
                }
			}
			
			@Override
			public void c() {
                Logger.info("<开屏>点击百度开屏广告.");

                if (BaiduSplashAd.this.listener != null) {
                    BaiduSplashAd.this.listener.onClick(null);
                }
			}
		};

        // The constructed object is not kept in a field, so destroy has no handle to it and only
        // clears this class's own references.
        new com.baidu.mobads.m(this.activity, this.container, listener, this.adSlotId, true);
    }

    public void destroy() {
        Logger.error("<开屏>百度广告被销毁了");

        this.activity = null;
        this.adSlotId = null;

        if (this.container != null) {
            this.container.removeAllViews();
            this.container = null;
        }

        this.listener = null;
    }
}
