/*
 * Keeps one lazily created BannerManager that owns at most one BannerController at a time and
 * forwards show, broadcast and release calls to it. The one-argument show reuses an existing
 * controller. The two-argument show always replaces it with a new one bound to the given root
 * layout.
 */
package com.zz.sdk.core.banner;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.zz.sdk.core.common.dsp.ZZAdEntity;

public class BannerManager {

    private volatile static BannerManager instance;

    private BannerController controller;

    private BannerManager() {
    }

    public static BannerManager getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads that pass the first check.
        if (instance == null) {
            synchronized (BannerManager.class) {
                if (instance == null) {
                    instance = new BannerManager();
                }
            }
        }

        return instance;
    }

    public void show(ZZAdEntity entity) {
        if (controller == null) {
            controller = new BannerController();
        }

        controller.showAd(entity);
    }

    public void show(ZZAdEntity entity, RelativeLayout adRootLayout) {
        // Any existing controller is dropped, not reused, so the new root layout always takes
        // effect.
        if (controller != null) {
            controller = null;
            controller = new BannerController(adRootLayout);
        } else {
            controller = new BannerController(adRootLayout);
        }

        controller.showAd(entity);
    }

    public void onSystemBroadcast(BroadcastReceiver receiver, Intent intent) {
        // Both forwarding methods do nothing until a show has created a controller.
        if (controller != null) {
            controller.onSystemBroadcast(receiver, intent);
        }
    }

    public void release() {
        if (controller != null) {
            controller.releaseAd();
        }
    }
}
