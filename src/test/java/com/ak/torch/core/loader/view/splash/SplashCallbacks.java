package com.ak.torch.core.loader.view.splash;

import android.view.View;

import com.bytedance.bdtracker.ErrorFinishListener;
import com.bytedance.bdtracker.ExtendedStatusListener;

import java.util.ArrayList;
import java.util.List;

/** A splash caller's listener (either form) that keeps what it heard, in order. */
final class SplashCallbacks implements ErrorFinishListener, ExtendedStatusListener {
    final List<String> heard = new ArrayList<>();
    View view;

    @Override
    public void onError(int errId, String errMsg) {
        heard.add("error " + errId);
    }

    @Override
    public void onFailure(int code, String msg) {
        heard.add("error " + code);
    }

    @Override
    public void onFinish(String impId) {
        heard.add("finish " + impId);
    }

    @Override
    public void onViewAction(View view, String impId) {
        this.view = view;
        heard.add("view " + impId);
    }

    @Override
    public void onStart() {
        heard.add("show");
    }

    @Override
    public void onResumeStatus() {
        heard.add("click");
    }

    @Override
    public void onPauseStatus() {
        heard.add("end");
    }
}
