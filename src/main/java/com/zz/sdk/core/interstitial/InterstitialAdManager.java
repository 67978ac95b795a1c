/*
 * Keeps one lazily created InterstitialAdManager per process and forwards ad display, system
 * broadcasts and release to a single current InterstitialAdPresenter. show reuses that presenter;
 * showInLayout replaces it with one bound to the caller's layout, so later onReceive and destroy
 * calls reach only the newest presenter.
 */
package com.zz.sdk.core.interstitial;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.zz.sdk.core.common.dsp.ZZAdEntity;

public class InterstitialAdManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * manager to other threads.
     */
    private static volatile InterstitialAdManager instance;
    private InterstitialAdPresenter presenter;

    private InterstitialAdManager() {
    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager();
                }
            }
        }

        return instance;
    }

    public void show(ZZAdEntity entity) {
        if (this.presenter == null) {
            this.presenter = new InterstitialAdPresenter();
        }

        this.presenter.showAd(entity);
    }

    public void showInLayout(ZZAdEntity entity, RelativeLayout mItemLayout) {
        // Always builds a new presenter, discarding any earlier one without releasing it.
        this.presenter = new InterstitialAdPresenter(mItemLayout);
        this.presenter.showAd(entity);
    }

    public void onReceive(BroadcastReceiver receiver, Intent intent) {
        if (this.presenter != null) {
            this.presenter.onSystemBroadcast(receiver, intent);
        }

    }

    public void destroy() {
        if (this.presenter != null) {
            this.presenter.releaseAd();
        }

    }
}
