/*
 * Runnable that calls getState on the controller's adView and discards the result.
 */
package com.ak.torch.core.loader.view.splash;

final class DismissTask implements Runnable {
    private BaseSplashController loader;

    DismissTask(BaseSplashController l) {
        loader = l;
    }

    @Override
    public final void run() {
        loader.adView.getState();
    }
}
