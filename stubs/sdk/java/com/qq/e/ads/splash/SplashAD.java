package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.StandIn;

/** Stand-in for the GDT (广点通) ad SDK: fetches and shows a splash that says "Ad" in the container for 5 s; a tap dismisses it. */
public class SplashAD {
    public SplashAD(Activity activity, ViewGroup container, String appId, String posId, final SplashADListener listener) {
        StandIn.answer(posId, () -> {
            View view = StandIn.adView(activity);
            container.addView(view);
            listener.onADPresent();
            listener.onADExposure();
            view.setOnClickListener(v -> listener.onADDismissed());
            StandIn.MAIN.postDelayed(listener::onADDismissed, 5000);
        }, () -> listener.onNoAD(StandIn.noFill()));
    }
}
