/*
 * Requests one native ad for codeId and shows it, filling the screen, inside the given container.
 * loadAd creates the ad client, asks for a single ad with a fixed accepted image size, and on
 * success inflates the layout, sizes the image area to the image's aspect ratio, loads the picture
 * with Glide and hands the view to bindAd for click and show tracking. Each outcome is reported to
 * AdManager2.AdListener when one is set. release clears every reference and empties the container;
 * it runs after a load error, a build failure, a close click and an ad click.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.moduyues.freereader.R;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdController {
    private Activity activity;
    private String codeId;
    private ViewGroup container;
    private TTAdNative adNative;
    /**
     * May be null; each callback checks it before use, and release sets it to null.
     */
    private AdManager2.AdListener listener;

    public InterstitialAdController(Activity activity, String codeId, ViewGroup container, AdManager2.AdListener listener) {
        this.activity = activity;
        this.codeId = codeId;
        this.container = container;
        this.listener = listener;
    }

    public void loadAd() {
        Logger.info("<插屏>调用展示穿山甲(自渲染)广告接口:{}", codeId);
        // A new client is created on every loadAd call, using the application context so the
        // client does not hold the Activity.
        adNative = AdSdkManager.getAdManager(activity.getApplicationContext()).createAdNative(activity.getApplicationContext());
        //step2:创建AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
                .setNativeAdType(2)
                .setAdCount(1)
                .build();

        //step3:调用AdNativeLoad资源请求接口
        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {

            @Override
            public void onError(int i, String s) {
                Logger.error("<插屏>加载穿山甲(自渲染)广告失败:{}, {}", i, s);
                if (listener != null) {
                    listener.onAdFailed(i, s);
                }
                release();
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                Logger.info("<插屏>加载穿山甲(自渲染)广告成功:{}", ads != null ? ads.size() : "NULL");
                try {
                    // Only the first ad is used. When there is no ad or it has no images, nothing
                    // is shown and the listener gets no call.
                    TTNativeAd ad = ads != null && !ads.isEmpty() ? ads.get(0) : null;

                    if(ad != null && ad.getImageList() != null && !ad.getImageList().isEmpty()){
                        //图片素材在广告数据中，图片类型获取请参考TTImage以及TTNativeAd.getImageMode()

                        //1.取第一张广告图片
                        TTImage image = ad.getImageList().get(0);
                        Logger.info("<插屏>穿山甲(自渲染)广告图片:{}, {}, {}", image.getImageUrl(), image.getWidth(), image.getHeight());

                        //2.inflate广告视图
                        int[] screenSize = DeviceUtils.getScreenSize(activity.getApplicationContext());
                        // Taking min and max gives portrait values whatever the rotation: a
                        // 1920x1080 report yields width 1080 and height 1920.
                        int screenWidth = Math.min(screenSize[0], screenSize[1]);
                        int screenHeight = Math.max(screenSize[0], screenSize[1]);
                        View adView = LayoutInflater.from(activity).inflate(R.layout.sdk_interstitial_layout, container, false);
                        // The inflated view takes the full screen height, so the ad covers the
                        // screen rather than wrapping its content.
                        adView.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                screenHeight
                        ));

                        //3.适配广告容器
                        View widthHeightAdjust = adView.findViewById(R.id.layout_ad_container);
                        int width = (int) (screenWidth * 0.85f);
                        // Keeps the image's aspect ratio at 85% of screen width. A 1080 px screen
                        // gives width 918, and a 690x388 image then gets height 918 / 690 * 388 =
                        // 516. A zero image width falls back to wrapping the content.
                        int height = image.getWidth() > 0 ? (int) (width * 1.0f / image.getWidth() * image.getHeight()) : ViewGroup.LayoutParams.WRAP_CONTENT;
                        widthHeightAdjust.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

                        //4.处理自定义关闭按钮
                        ImageView closeImg = adView.findViewById(R.id.ad_close_btn);
                        // The close button is hidden, but its handler is set, so it dismisses and
                        // releases if anything later makes it visible.
                        closeImg.setVisibility(View.GONE);
                        closeImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onAdDismissed();
                                }
                                release();
                            }
                        });

                        //5.展示广告图片
                        ImageView imageView = adView.findViewById(R.id.ad_img);
                        // Glide loads the image asynchronously, so the view can be added before
                        // the picture arrives.
                        com.bumptech.glide.Glide.with(activity).load(image.getImageUrl()).into(imageView);

                        //6.渲染广告视图
                        container.removeAllViews();
                        container.addView(adView);

                        //7.显示广告logo
                        ImageView adLogoImgView = adView.findViewById(R.id.ad_logo_imageview);
                        Bitmap adLogo = ad.getAdLogo();
                        if (adLogo != null) {
                            adLogoImgView.setImageBitmap(adLogo);
                        }

                        //8.处理广告操作
                        int interactionType = ad.getInteractionType();
                        // Type 4, the one bindAd also gets a download listener for, needs the
                        // Activity set before clicks; types 2, 3 and 5 need no setup, and any
                        // other type is only logged, so the ad is still bound and shown.
                        switch (interactionType) {
                            case 4:
                                // 下载类广告需要Activity
                                ad.setActivityForDownloadApp(activity);
                                break;
                            case 2:
                            case 3:
                                break;
                            case 5:
                                break;
                            default:

                                Logger.error("<插屏>穿山甲(自渲染)广告交互类型异常:{}", interactionType);
                        }

                        bindAd(ad, (ViewGroup) adView);

                        if (listener != null) {
                            // onAdLoaded fires after the view is in the container and bound, so
                            // the listener sees a ready ad.
                            listener.onAdLoaded("SDK_0003");
                        }
                    }
                } catch (Throwable t) {
                    // Any failure while building the view is logged and reported to the listener
                    // as a failed load.
                    Logger.error("<插屏>穿山甲(自渲染)广告展示异常:{}", t);
                    if (listener != null) {
                        listener.onAdFailed(-1, String.valueOf(t));
                    }
                    release();
                }
            }
        });
    }

    /**
     * 绑定广告行为
     */
    private void bindAd(TTNativeAd ad, ViewGroup adView) {
        // For type 4 the download listener only logs each download stage; none of these calls
        // reach the AdListener.
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    Logger.info("<横幅>穿山甲(自渲染)广告开始下载.");
                }

                @Override
                public void onDownloadActive(
                        long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.info("<横幅>穿山甲(自渲染)广告下载中:{}, {}, {}, {}", totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onDownloadPaused(
                        long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.error("<横幅>穿山甲(自渲染)广告下载暂停:{}, {}, {}, {}", totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onDownloadFailed(
                        long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.error("<横幅>穿山甲(自渲染)广告下载失败:{}, {}, {}, {}", totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Logger.info("<横幅>穿山甲(自渲染)广告安装完成:{}, {}", fileName, appName);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Logger.info("<横幅>穿山甲(自渲染)广告下载完成:{}, {}, {}", totalBytes, fileName, appName);
                }
            });
        }

        // The whole ad view is registered both as the clickable area and as the creative area, so
        // a tap anywhere can trigger either callback.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(adView);

        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(adView);

        ad.registerViewForInteraction(adView,
                //可以被点击的view
                clickViews,
                //触发创意广告的view（点击下载或拨打电话）
                creativeViews,
                new TTNativeAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        Logger.info("<横幅>穿山甲(自渲染)广告点击:{}", ad);
                        if (listener != null) {
                            listener.onClick(view);
                        }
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
                        Logger.info("<横幅>穿山甲(自渲染)广告展示:{}", ad);
                        if (listener != null) {
                            listener.onAdReady(ad != null ? ad.getAdView(): null);
                        }

                    }
                });
    }

    /**
     * The container is emptied before its reference is dropped; a later call finds it null and
     * skips that step.
     */
    protected void release() {
        adNative = null;
        activity = null;
        codeId = null;
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        listener = null;
    }
}
