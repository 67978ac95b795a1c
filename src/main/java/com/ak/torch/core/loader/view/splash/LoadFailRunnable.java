/*
 * Delivers a load failure on the UI thread to the listener that matches the owning SplashAd's
 * mode: the error listener in mode 1 and the status callback otherwise. When that listener is
 * null, the failure is dropped silently.
 */
package com.ak.torch.core.loader.view.splash;

final class LoadFailRunnable implements Runnable {

    private SplashLoadCallback callback;
    private int errorCode;

    LoadFailRunnable(SplashLoadCallback callback, int errorCode) {
        this.callback = callback;
        this.errorCode = errorCode;

    }

    @Override
    public final void run() {
        if (callback.owner.mode == 1) {
            if (callback.owner.listener != null) {
                callback.owner.listener.onError(errorCode, callback.getErrorMessage());
            }
        } else {
            if (callback.owner.callback != null) {
                callback.owner.callback.onFailure(errorCode, callback.getErrorMessage());
            }
        }
    }
}
