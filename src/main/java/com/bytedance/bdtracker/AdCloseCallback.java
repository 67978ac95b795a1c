/*
 * Closes the presenter of the listener's SplashAdController when the list ad is closed, and skips
 * the call when that controller has no presenter.
 */
package com.bytedance.bdtracker;

final class AdCloseCallback implements CloseListener {
    private AdListLoadListener listener;

    AdCloseCallback(AdListLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClose() {
        if (listener.loader.presenter != null) {
            listener.loader.presenter.close();
        }
    }
}
