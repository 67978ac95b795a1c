package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/** Stand-in for the Pangle (穿山甲) ad SDK: a self-rendered ad whose fields come from its slot. */
public class TTNativeAd {
    final String codeId;

    TTNativeAd(String codeId) {
        this.codeId = codeId;
    }

    public String getTitle() { return "Ad " + codeId; }
    public String getDescription() { return "Ad"; }
    public String getSource() { return "Ad"; }
    public TTImage getIcon() { return new TTImage("http://ads.example/icon/" + codeId + ".png"); }
    public List<TTImage> getImageList() { return Collections.singletonList(new TTImage("http://ads.example/img/" + codeId + ".png")); }
    /**
     * Fixed values: the logo is a blank 1x1 bitmap and the image mode is always 3, whatever ad the
     * real SDK would deliver.
     */
    public Bitmap getAdLogo() { return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); }
    public int getImageMode() { return 3; }
    public android.view.View getAdView() { return null; }
    public int getInteractionType() { return TTAdConstant.INTERACTION_TYPE_BROWSER; }
    public void setActivityForDownloadApp(Activity activity) {}
    public void setDownloadListener(TTAppDownloadListener listener) {}

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        for (View v : clickViews) {
            v.setOnClickListener(view -> listener.onAdClicked(view, this));
        }
        for (View v : creativeViews) {
            v.setOnClickListener(view -> listener.onAdCreativeClick(view, this));
        }
        // onAdShow fires at once on registration, before the views are even on screen.
        listener.onAdShow(this);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);
        void onAdCreativeClick(View view, TTNativeAd ad);
        void onAdShow(TTNativeAd ad);
    }
}
