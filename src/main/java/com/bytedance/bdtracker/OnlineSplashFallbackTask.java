/*
 * Background task that sends the splash loader's request and routes the results to a result
 * handler bound to that loader.
 */
package com.bytedance.bdtracker;

final class OnlineSplashFallbackTask extends BaseTask {
    private SplashAdLoader loader;

    OnlineSplashFallbackTask(SplashAdLoader splashAdLoader, String str) {
        super(str, 1);
        this.loader = splashAdLoader;
    }

    @Override
    public final void run() {
        new AdRequestCallback(new ApiAdRequest(this.loader.request), new SplashResultHandler(this.loader)).request();
    }
}
