package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Stand-in for the Pangle (穿山甲) ad SDK: a splash view that says "Ad", shown for 5 s; a tap skips it. */
public class TTSplashAd {
    private final View view;

    TTSplashAd(View view) {
        this.view = view;
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        listener.onAdShow(view, 0);
        view.setOnClickListener(v -> listener.onAdSkip());
        new Handler(Looper.getMainLooper()).postDelayed(listener::onAdTimeOver, 5000);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onAdSkip();
        void onAdTimeOver();
    }
}
