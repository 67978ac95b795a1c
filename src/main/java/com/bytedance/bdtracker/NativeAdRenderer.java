/*
 * Requests self-rendered native ads from the Tencent ad SDK's NativeUnifiedAD and builds their
 * view from an app layout. loadAd starts the request, and onADLoaded reports the load and passes
 * the list to renderAd. renderAd takes the first ad, fills in the title, description, a big image
 * scaled to the screen width and an icon, wires the close button, binds the ad to its click
 * container and hands the view to the listener. A failed image load, an SDK display error or the
 * close button ends in release, which on the UI thread destroys the ad data, empties the container
 * and clears activity, container and listener. onNoAD only notifies the listener and does not
 * release.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.moduyues.freereader.R;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通原生信息流广告
 */
public class NativeAdRenderer {

    /**
     * This is the shorter screen side, so it stays the portrait width in either orientation; for
     * example a 1920x1080 screen gives 1080.
     */
    private int screenWidth;
    private Activity activity;
    private String appId;
    private String posId;
    private ViewGroup container;
    private AdManager2.AdListener listener;
    private NativeUnifiedAD nativeAd;
    private NativeUnifiedADData adData;

    public NativeAdRenderer(Activity activity, String appId, String posId, ViewGroup container, AdManager2.AdListener listener) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.container = container;
        this.listener = listener;
        // activity is dereferenced here, so it must be non-null at construction.
        int[] screenSize = DeviceUtils.getScreenSize(this.activity.getApplicationContext());
        this.screenWidth = Math.min(screenSize[0], screenSize[1]);
    }

    public void loadAd() {
        Logger.info("<信息流>加载广点通(自渲染)广告开始:{}, {}", appId, posId);
        nativeAd = new NativeUnifiedAD(activity, appId, posId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                Logger.info("<信息流>加载广点通(自渲染)广告完成:{}", list != null ? list.size() : "NULL");
                if (listener != null) {
                    // Loaded is reported before renderAd checks the list, so an empty list
                    // produces onAdLoaded followed by onAdError.
                    listener.onAdLoaded("SDK_0001");
                }
                renderAd(list);
            }
            @Override
            public void onNoAD(AdError adError) {
                Logger.info("<信息流>加载广点通(自渲染)广告失败:{}, {}", adError != null ? adError.getErrorCode() : "-1", adError != null ? adError.getErrorMsg() : "NULL");
                if (listener != null) {
                    // A null error is reported as code -1 with message "NULL", and unlike later
                    // failures no release follows.
                    listener.onAdFailed(adError != null ? adError.getErrorCode() : -1, adError != null ? adError.getErrorMsg() : "NULL");
                }
            }
        });
        // Download-type ads start without a confirmation dialog.
        nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        // Up to three ads are requested, but renderAd only uses the first.
        nativeAd.loadData(3);
    }

    private void renderAd(List<NativeUnifiedADData> list) {
        // Without ads or a container nothing can be shown, so onAdError is sent with an empty
        // message and the state is kept.
        if (list == null || list.isEmpty() || container == null) {
            Logger.error("<信息流>创建广点通(自渲染)广告View失败, 广告信息:{}, 广告容器:{}", list, container);
            if (listener != null) {
                listener.onAdError(-1, "");
            }
            return;
        }
        adData = list.get(0);
        Logger.info("<信息流>选中广点通(自渲染)广告:{}, {}, {}, {}, {}, {}", adData.getTitle(), adData.getDesc(), adData.getIconUrl(), adData.getImgUrl(), adData.getAppPrice(), "");
        LayoutInflater layoutInflater = (LayoutInflater) activity.getApplicationContext().getSystemService(activity.getApplicationContext().LAYOUT_INFLATER_SERVICE);
        // The container is passed only to build layout params, because attachToRoot is false; the
        // view is added explicitly on the next line.
        final View adView = layoutInflater.inflate(R.layout.sdk_gdt_native_layout, container, false);
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
        adView.findViewById(R.id.ad_textview).setVisibility(View.GONE);
        ((TextView) adView.findViewById(R.id.ad_title_textview)).setText(adData.getTitle());
        ((TextView) adView.findViewById(R.id.ad_desc_textview)).setText(adData.getDesc());

        int adWidth = adData.getPictureWidth();
        int adHeight = adData.getPictureHeight();
        // The big image is the screen width minus a scaled 17-unit margin on each side; if
        // scaleWidth returned 51 on a 1080 screen, this gives 978.
        int bigImageWidth = screenWidth - ScreenAdapter.scaleWidth(activity.getApplicationContext(), 17) * 2;
        // The height keeps the picture's aspect ratio: a 1280x720 picture at width 978 gives
        // 978/1280*720 = 550.125, cut to 550, and unknown dimensions give 0.
        int bigImageHeight = adWidth > 0 && adHeight > 0 ? (int) (((float) bigImageWidth / (float) adWidth) * adHeight) : 0;
        RelativeLayout adBigImageLayout = (RelativeLayout) adView.findViewById(R.id.ad_big_image_layout);
        adBigImageLayout.setLayoutParams(new LinearLayout.LayoutParams(bigImageWidth, bigImageHeight));
        ImageView bigImageView = (ImageView) adView.findViewById(R.id.ad_big_imageview);
        bigImageView.setLayoutParams(new RelativeLayout.LayoutParams(bigImageWidth, bigImageHeight));
        String bigImageUrl = adData.getImgUrl();
        // When the main image URL is empty, the first entry of the image list is used instead.
        if (TextUtils.isEmpty(bigImageUrl) && adData.getImgList() != null && !adData.getImgList().isEmpty()) {
            bigImageUrl = adData.getImgList().get(0);
        }
        if (!TextUtils.isEmpty(bigImageUrl)) {
            RequestCreator pic = Picasso.with(activity.getApplicationContext()).load(Uri.parse(bigImageUrl));
            // 按照控件期望大小请求
            if (bigImageWidth > 0 && bigImageHeight > 0) {
                // The resize uses screenWidth, not bigImageWidth, so a 1080 screen with a 1280x720
                // picture requests 1080x607.
                pic.resize(screenWidth, (int) (((float) screenWidth / (float) adWidth) * adHeight));
            }
            pic.into(bigImageView, new Callback() {
                @Override
                public void onSuccess() {
                    Logger.info("<信息流>加载广点通(自渲染)广告图片成功.");
                }
                @Override
                public void onError() {
                    Logger.info("<信息流>加载广点通(自渲染)广告图片失败.");
                    if (listener != null) {
                        // A failed big-image load is treated as an ad error and frees the ad.
                        listener.onAdError(-1, "加载广告图片失败");
                    }
                    release();
                }
            });
        }
        if (!TextUtils.isEmpty(adData.getIconUrl())) {
            // The icon load has no callback, so its failure is neither reported nor followed by
            // release.
            Picasso.with(activity.getApplicationContext()).load(adData.getIconUrl()).into((ImageView) adView.findViewById(R.id.ad_logo_imageview));
        }
        ((ImageView) adView.findViewById(R.id.ad_close_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.error("<信息流>点击关闭广点通(自渲染)广告.");
                if (container != null) {
                    // Views are removed at once, before release repeats the removal on the UI
                    // thread and clears state.
                    container.removeAllViews();
                }
                if (listener != null) {
                    listener.onAdDismissed();
                }
                release();
            }
        });
        ViewGroup customerClickView = (ViewGroup) adView.findViewById(R.id.native_container_layout);
        List<View> clickableViews = new ArrayList<>();
        // Only native_container_layout is registered as clickable, and the SDK reports clicks on
        // it through onADClicked.
        clickableViews.add(customerClickView);
        adData.bindAdToView(activity.getApplicationContext(), (NativeAdContainer) adView.findViewById(com.zzdm.ad.R.id.native_ad_container), null, clickableViews);
        if (listener != null) {
            // onAdReady fires after binding, but before the event listener below is attached.
            listener.onAdReady(adView);
        }
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Logger.info("<信息流>加载广点通(自渲染)广告曝光.");
            }
            @Override
            public void onADClicked() {
                Logger.info("<信息流>加载广点通(自渲染)广告点击.");
                if (listener != null) {
                    // The SDK click callback carries no view, so a new TextView fills onClick's
                    // parameter.
                    listener.onClick(new TextView(activity));
                }
            }
            @Override
            public void onADError(AdError adError) {
                Logger.info("<信息流>加载广点通(自渲染)广告展示失败:{}, {}", adError != null ? adError.getErrorCode() : "-1", adError != null ? adError.getErrorMsg() : "NULL");
                if (listener != null) {
                    // A null error maps to code -1 with an empty message, and release follows.
                    listener.onAdError(adError != null ? adError.getErrorCode() : -1, adError != null ? adError.getErrorMsg() : "");
                }
                release();
            }
            @Override
            public void onADStatusChanged() {
                Logger.info("<信息流>加载广点通(自渲染)广告状态变化");
            }
        });
    }

    /**
     * This method is public so the owner can free the ad; it always logs, but returns early once
     * activity has been cleared.
     */
    public void release() {
        Logger.error("<信息流>广点通(自渲染)广告被销毁了");
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adData != null) {
                    // This destroys the SDK ad data, while the NativeUnifiedAD request object is
                    // left in place.
                    adData.destroy();
                    adData = null;
                }
                activity = null;
                posId = null;
                if (container != null) {
                    container.removeAllViews();
                    container = null;
                }
                listener = null;
            }
        });
    }
}
