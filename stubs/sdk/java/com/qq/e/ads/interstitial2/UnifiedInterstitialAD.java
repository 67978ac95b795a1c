package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.comm.util.StandIn;

/** Stand-in for the GDT (广点通) ad SDK: the interstitial is a dialog that says "Ad"; a tap is the click. */
public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private Dialog dialog;

    /**
     * appId and the activity are ignored, whereas the real SDK needs the app id to request the ad.
     */
    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.answer(posId, listener::onADReceive, () -> listener.onNoAD(StandIn.noFill()));
    }

    public void show(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(StandIn.adView(activity));
        dialog.findViewById(android.R.id.content).setOnClickListener(v -> listener.onADClicked());
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (dialog != null) dialog.dismiss();
    }

    public void destroy() {
        dialog = null;
    }
}
