/*
 * Loads one Pangle native (self-rendered) banner for an ad slot and builds its view by hand. It
 * inflates sdk_banner_layout, loads the first image into it with Glide, sizes it to the screen's
 * shorter side and places it into the container. bindInteraction then registers the whole banner
 * view with the SDK for clicks and, for download ads, logs download progress. Events go to an
 * AdManager2.AdListener; errors, clicks and the close button end in release(), which empties the
 * container and drops all references, after which the null-checked listener calls do nothing. Any
 * exception while building the view is caught and reported as onAdError(-1, "error").
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.moduyues.freereader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自渲染横幅广告加载类.
 */
public class NativeBannerAdLoader {

    private Activity activity;

    private String codeId;

    private ViewGroup container;

    private AdManager2.AdListener listener;

    /**
     * Set on each load and cleared by release(); the loaded TTNativeAd itself is not kept in a
     * field.
     */
    private TTAdNative adNative;

    /**
     * @param activity activity
     * @param codeId ad slot code id
     */
    public NativeBannerAdLoader(Activity activity, String codeId, ViewGroup container,
        AdManager2.AdListener listener) {
        this.activity = activity;
        this.codeId = codeId;
        this.container = container;
        this.listener = listener;
    }

    /**
     * 加载广告.
     */
    public void loadNativeAd() {
        Logger.info("<横幅>调用展示穿山甲(自渲染)广告接口:{}", codeId);
        // activity must still be set here, so loading has to happen before release().
        adNative = AdSdkManager.getAdManager(activity.getApplicationContext())
            .createAdNative(activity.getApplicationContext());
        // native ad type 1: banner
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
            .setSupportDeepLink(true).setImageAcceptedSize(690, 388)
            .setNativeAdType(1)
            .setAdCount(1).build();
        // One ad is requested; the callback still takes the first element of whatever list
        // arrives.
        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                // The format has two placeholders, filled by the code and the message.
                Logger.warn("<横幅>加载穿山甲(自渲染)广告失败:{}, {}", code, message);
                if (listener != null) {
                    listener.onAdFailed(code, message);
                }
                // A load error releases the loader, clearing any earlier banner from the
                // container.
                release();
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                Logger.info("<横幅>加载穿山甲(自渲染)广告成功:" + (ads == null ? "NULL" : ads.size()));

                try {
                    // A null list, an empty list and an ad without images all take the same path:
                    // onAdError with -1 and no release().
                    TTNativeAd ad =
                        ads == null || ads.isEmpty() ? null : ads.get(0);
                    if (ad == null || ad.getImageList() == null
                        || ad.getImageList().isEmpty()) {
                        if (listener != null) {
                            listener.onAdError(-1, "image is empty");
                        }
                        return;
                    }

                    // Only the first image is shown, and its width and height set the banner
                    // height below.
                    TTImage image = ad.getImageList().get(0);
                    Logger.info("<横幅>穿山甲(自渲染)广告图片:" + image.getImageUrl() + ", "
                        + image.getWidth() + ", " + image.getHeight());

                    // Passing false keeps the inflated view detached until the explicit addView
                    // further down.
                    View adView = LayoutInflater.from(activity).inflate(
                        R.layout.sdk_banner_layout, container, false);

                    // Unlike the template loader, the screen size is read from the activity here;
                    // the shorter side is used as the width.
                    int[] wH = DeviceUtils.getScreenSize(activity);
                    int w = Math.min(wH[0], wH[1]);
                    // Height keeps the image's aspect ratio at that width, e.g. w=1080 with a
                    // 690x388 image gives 1080/690*388 = 607. A zero image width falls back to
                    // wrapping the content.
                    adView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        image.getWidth() > 0
                            ? (int) ((float) w / image.getWidth()
                            * image.getHeight())
                            : ViewGroup.LayoutParams.WRAP_CONTENT));

                    ((ImageView) adView.findViewById(R.id.ad_close_btn))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Close is a dismissal, not a click: it reports onAdDismissed and
                                // then releases, which removes the banner from the container.
                                if (listener != null) {
                                    listener.onAdDismissed();
                                }
                                release();
                            }
                        });
                    ImageView img = adView.findViewById(R.id.ad_img);
                    // Glide fetches the image asynchronously and ties the request to the activity,
                    // so the view can be attached before the picture arrives.
                    com.bumptech.glide.Glide.with(activity)
                        .load(image.getImageUrl()).into(img);
                    // container must be non-null here; if it is null, this throws into the catch
                    // below, which reports onAdError.
                    container.removeAllViews();
                    container.addView(adView);

                    // The SDK logo bitmap is optional; without it the logo view keeps whatever the
                    // layout gives it.
                    if (ad.getAdLogo() != null) {
                        ((ImageView) adView
                            .findViewById(R.id.ad_logo_imageview))
                                .setImageBitmap(ad.getAdLogo());
                    }
                    // 4: download-app ad; 2, 3, 5: browser, landing page, dial
                    switch (ad.getInteractionType()) {
                        // The download case deliberately falls through to break, so the download
                        // activity is set without logging an unexpected type.
                        case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                            ad.setActivityForDownloadApp(activity);
                        case 5:
                        case TTAdConstant.INTERACTION_TYPE_BROWSER:
                        case 3:
                            break;
                        default:
                            // Unknown interaction types are only logged; the banner is still bound
                            // and reported as ready.
                            Logger.warn("<横幅>穿山甲(自渲染)广告交互类型异常: " + ad.getInteractionType());
                    }

                    bindInteraction(ad, (ViewGroup) adView);
                    if (listener != null) {
                        // onAdLoaded comes with the same fixed tag as the template loader, and
                        // onAdReady follows at once with the attached view instead of waiting for
                        // a show callback.
                        listener.onAdLoaded("SDK_0003");
                    }
                    if (listener != null) {
                        listener.onAdReady(adView);
                    }
                } catch (Throwable t) {
                    // Catching Throwable covers inflation, cast and view lookup failures alike;
                    // none of them call release(), so the loader keeps its references.
                    Logger.warn("<横幅>穿山甲(自渲染)广告展示失败", t);
                    if (listener != null) {
                        listener.onAdError(-1, "error");
                    }
                }
            }

        });
    }

    /**
     * Registers adView as its own container, click view and creative view, so a tap anywhere on it
     * can fire onAdClicked or onAdCreativeClick, and each of them releases the loader. For
     * download ads a logging-only download listener is attached first.
     */
    private void bindInteraction(TTNativeAd ad, ViewGroup adView) {
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    Logger.info("<横幅>穿山甲(自渲染)广告开始下载.");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes,
                    String fileName, String appName) {
                    Logger.info(
                        "<横幅>穿山甲(自渲染)广告下载中:{}, {}, {}, {}",
                        totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes,
                    String fileName, String appName) {
                    Logger.warn(
                        "<横幅>穿山甲(自渲染)广告下载暂停:{}, {}, {}, {}",
                        totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes,
                    String fileName, String appName) {
                    Logger.warn(
                        "<横幅>穿山甲(自渲染)广告下载失败:{}, {}, {}, {}",
                        totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Logger.info("<横幅>穿山甲(自渲染)广告安装完成:{}, {}", fileName, appName);
                }

                @Override
                public void onDownloadFinished(long totalBytes,
                    String fileName, String appName) {
                    Logger.info("<横幅>穿山甲(自渲染)广告下载完成:{}, {}, {}", totalBytes,
                        fileName, appName);
                }
            });
        }
        // The same adView goes into both lists, so the entire banner counts both as clickable area
        // and as the creative button.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adView);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(adView);
        ad.registerViewForInteraction(adView, clickViewList, creativeViewList,
            new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    Logger.info("<横幅>穿山甲(自渲染)广告点击:{}", ad);
                    if (listener != null) {
                        listener.onClick(view);
                    }
                    // Releasing on click empties the container, so the banner disappears once
                    // tapped.
                    release();
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    Logger.info("<横幅>穿山甲(自渲染)广告点击创意按钮:{}", ad);
                    if (listener != null) {
                        listener.onClick(view);
                    }
                    release();
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    // Showing is only logged; onAdReady was already sent when the view was
                    // attached.
                    Logger.info("<横幅>穿山甲(自渲染)广告展示:" + ad);
                }

            });
    }

    /**
     * Only references are cleared, since this loader holds no ad object to destroy. The container
     * null check lets release() run again without throwing, e.g. a creative click after the close
     * button.
     */
    protected void release() {
        this.adNative = null;
        this.activity = null;
        this.codeId = null;
        if (this.container != null) {
            this.container.removeAllViews();
            this.container = null;
        }
        this.listener = null;
    }

}
