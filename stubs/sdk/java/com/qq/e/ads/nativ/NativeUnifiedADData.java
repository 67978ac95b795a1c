package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;
import java.util.List;

/** Stand-in for the GDT (广点通) ad SDK: a self-rendered ad; binding it reports the exposure, a tap on a bound view the click. */
public class NativeUnifiedADData {
    private final String posId;
    private NativeADEventListener listener;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public String getTitle() { return "Ad " + posId; }
    public String getDesc() { return "Ad"; }
    public int getPictureWidth() { return 1280; }
    public int getPictureHeight() { return 720; }
    public String getImgUrl() { return "http://ads.example/img/" + posId + ".png"; }
    public List<String> getImgList() { return Collections.singletonList(getImgUrl()); }
    public double getAppPrice() { return 0; }
    public String getIconUrl() { return "http://ads.example/icon/" + posId + ".png"; }
    public void setNativeAdEventListener(NativeADEventListener listener) { this.listener = listener; }
    public void destroy() {}

    /**
     * logoParams is ignored, so no ad logo is added. Exposure is reported on the container's next
     * message, whether or not the ad is visible.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        for (View v : clickViews) {
            v.setOnClickListener(view -> { if (listener != null) listener.onADClicked(); });
        }
        container.post(() -> { if (listener != null) listener.onADExposed(); });
    }
}
