/*
 * Reports a finished load on the UI thread, picking the listener by the owner's mode as
 * LoadFailRunnable does. The impression id comes from the loaded ad, or from the hashed device id
 * when no ad was filled. Mode 2 also passes the view that showAd built, which is null if none was
 * created.
 */
package com.ak.torch.core.loader.view.splash;

import com.bytedance.bdtracker.DeviceIdHelper;

final class LoadSuccessRunnable implements Runnable {

    private SplashLoadCallback callback;

    LoadSuccessRunnable(SplashLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        String impId;
        if (callback.owner.ad == null) {
            impId = DeviceIdHelper.getHashedDeviceId();
        } else {
            impId = callback.owner.ad.getImpressionId();
        }
        if (callback.owner.mode == 1) {
            if (callback.owner.listener != null) {
                callback.owner.listener.onFinish(impId);
            }
        } else {
            if (callback.owner.callback != null) {
                callback.owner.callback.onViewAction(callback.owner.adView, impId);
            }
        }
    }
}
