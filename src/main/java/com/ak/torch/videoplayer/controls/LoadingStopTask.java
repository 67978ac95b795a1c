/*
 * Runnable that stops a LoadingView's spin; LoadingView.release posts it through
 * AppContext.runOnMainThread.
 */
package com.ak.torch.videoplayer.controls;

final class LoadingStopTask implements Runnable {
    private LoadingView loadingView;

    LoadingStopTask(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public final void run() {
        loadingView.stopSpin();
    }
}
