package com.bytedance.bdtracker;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ak.torch.base.model.AdRequestBuilder;

/**
 * The torch's own platform for a splash in the caller's container (102015): SplashAdController.
 */
final class TorchContainerRequestAdapter implements AdSourceLoaderApi {
    private final SplashAdController controller;

    TorchContainerRequestAdapter(AdRequestBuilder builder, Activity activity, FrameLayout container,
                                 AdLoadCallback callback, ErrorFinishListener listener, int mode) {
        controller = new SplashAdController(builder, activity, container, callback, listener, mode);
    }

    @Override
    public void load() {
        controller.load();
    }
}
