package com.bytedance.bdtracker;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ak.torch.base.model.AdRequestBuilder;

public final class SplashAdController implements Loadable {
    private Activity activity;
    AdLoadCallback callback;
    private FrameLayout container;
    boolean adLoaded = false;
    ErrorFinishListener finishListener;
    final SplashPresenter presenter;
    AdRequestBuilder request;
    long startTime;
    private int splashType;

    public SplashAdController(AdRequestBuilder requestBuilder, Activity activity, FrameLayout frameLayout, AdLoadCallback adLoadCallback, ErrorFinishListener errorFinishListener, int i) {
        this.activity = activity;
        this.request = requestBuilder;
        this.container = frameLayout;
        this.callback = adLoadCallback;
        this.finishListener = errorFinishListener;
        this.splashType = i;
        this.request.setCount(1);
        this.presenter = new SplashPresenter(this.activity, this.container, this.finishListener, this.splashType);
    }

    @Override
    public final void load() {
        if (!this.adLoaded) {
            this.presenter.prepare();
        }
        AdItemLoader adItemLoader = new AdItemLoader(this.request, new AdListLoadListener(this));
        this.startTime = Clock.now();
        adItemLoader.load();
        this.presenter.attachLoader(adItemLoader);
    }

    final void reportLoadSuccess() {
        if (!this.adLoaded) {
            this.startTime = this.presenter.getStartTime();
        }
        new AdReportEvent(this.request.getCount(), this.request.getAppInfo().getAppId(), this.request.getAppInfo().getAppVersion(), this.request.getRequestId(), this.request.getSessionId(), 1)
                .setResult(this.request.getReportInfo().getSceneId(), this.request.getRequestFlag(100), 1, 0, 0, "", this.startTime, this.request.getReportInfo().getExtras()).setMode(0).send();
    }

    final void reportLoadFailure(int errorCode, String errorMessage) {
        if (!this.adLoaded) {
            this.startTime = this.presenter.getStartTime();
        }
        new AdReportEvent(this.request.getCount(), this.request.getAppInfo().getAppId(), this.request.getAppInfo().getAppVersion(), this.request.getRequestId(), this.request.getSessionId(), 1)
                .setResult(this.request.getReportInfo().getSceneId(), this.request.getRequestFlag(100), 0, 1, errorCode, errorMessage, this.startTime, this.request.getReportInfo().getExtras()).setMode(0).send();
    }
}
