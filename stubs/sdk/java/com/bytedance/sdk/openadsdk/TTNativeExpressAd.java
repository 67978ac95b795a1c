package com.bytedance.sdk.openadsdk;

import android.view.View;

/** Stand-in for the Pangle (穿山甲) ad SDK: a template ad whose view says "Ad"; render() succeeds. */
public class TTNativeExpressAd {
    private final View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(View view) {
        this.view = view;
    }

    public View getExpressAdView() { return view; }
    public int getInteractionType() { return TTAdConstant.INTERACTION_TYPE_BROWSER; }
    public void setDownloadListener(TTAppDownloadListener listener) {}
    public void setSlideIntervalTime(int ms) {}
    public void destroy() {}

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
        view.setOnClickListener(v -> listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_BROWSER));
    }

    /**
     * Success is reported at once with the view's current size, which is 0x0 before layout. With
     * no listener set, render() does nothing.
     */
    public void render() {
        if (listener != null) {
            listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
            listener.onAdShow(view, TTAdConstant.INTERACTION_TYPE_BROWSER);
        }
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }
}
