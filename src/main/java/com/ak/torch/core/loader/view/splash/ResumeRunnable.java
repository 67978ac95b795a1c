/*
 * Calls onResumeStatus on the splash finish listener; it is posted to the UI thread after each
 * click on the activity splash.
 */
package com.ak.torch.core.loader.view.splash;

final class ResumeRunnable implements Runnable {

    private SplashController controller;

    ResumeRunnable(SplashController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.splashListener.onResumeStatus();
    }
}
