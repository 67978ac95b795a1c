/*
 * Loads self-rendered feed ads from the Pangle SDK and builds their view by hand inside a
 * caller-supplied container. The constructor stores the activity, slot id, container and listener.
 * loadAd requests ads, and on success bindFeedAd takes the first ad, inflates sdk_native_layout
 * into the container, fills in text and images, and wires the close, click and download callbacks.
 * It then hands the view to the listener through onAdReady. Failure paths and the close button end
 * in release, which clears the container and nulls the shared fields, so later callbacks skip
 * their listener calls.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.moduyues.freereader.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲广告: 信息流穿山甲(自渲染)
 */
public class PangleFeedAd {
    /**
     * These fields are shared by the load callback, bindFeedAd and the view listeners; release
     * nulls activity, codeId, adNative, container and listener, but leaves feedAd and
     * screenMinSize set.
     */
    private Activity activity;
    private String codeId;
    private TTAdNative adNative;
    private TTFeedAd feedAd;
    private ViewGroup container;
    private AdManager2.AdListener listener;
    // 屏幕宽度和高度的最小值
    private int screenMinSize;

    /**
     * The activity must be non-null, since its application context is read at once; the listener
     * may be null because every call on it is guarded.
     */
    public PangleFeedAd(Activity act, String codeId, ViewGroup frame, AdManager2.AdListener cb) {
        activity = act;
        this.codeId = codeId;
        container = frame;
        listener = cb;

        int[] screenSize = DeviceUtils.getScreenSize(activity.getApplicationContext());
        // Sizing by the narrower screen side gives the same ad width in either orientation.
        screenMinSize = Math.min(screenSize[0], screenSize[1]);
    }

    public void loadAd() {
        Logger.info("<信息流>调用展示穿山甲(自渲染)广告接口:{}", codeId);
        // A fresh TTAdNative is created on each load, from the application context rather than the
        // activity.
        adNative = AdSdkManager.getAdManager(activity.getApplicationContext())
                .createAdNative(activity.getApplicationContext());

        // Three ads are requested, but bindFeedAd only ever shows the first; the 690×388 accepted
        // image size is a request hint, and the actual image size is read back from the returned
        // TTImage.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
                .setAdCount(3) // 请求的广告数量
                .build();

        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.error("<信息流>加载穿山甲(自渲染)广告失败:{}, {}", code, msg);
                if (listener != null) {
                    listener.onAdFailed(code, msg);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                Logger.info("<信息流>加载穿山甲(自渲染)广告成功:" +
                        (ads != null ? ads.size() : "NULL"));
                // A null or empty list is reported as failure code -1 and releases everything, so
                // bindFeedAd is reached only with at least one ad.
                if (ads == null || ads.isEmpty()) {
                    if (listener != null) {
                        listener.onAdFailed(-1, "no ads");
                    }
                    release();
                    return;
                }
                if (listener != null) {
                    // Loaded is reported before the view is built, so a listener can receive
                    // onAdLoaded followed by onAdError if binding or the image download then
                    // fails.
                    listener.onAdLoaded("SDK_0003");
                }

                bindFeedAd(ads);
            }
        });
    }

    /**
     * 根据广告的数据，绑定自定义样式的AdView
     */
    private void bindFeedAd(List<TTFeedAd> ads) {
        // Catches a container already cleared by release; this is reported as onAdError rather
        // than onAdFailed because the ads did load.
        if (ads == null || ads.isEmpty() || container == null) {
            Logger.error("<信息流>创建穿山甲(自渲染)广告View失败, 广告信息:{}, 广告容器:{}", ads, container);
            if (listener != null) {
                listener.onAdError(-1, "");
            }
            release();
            return;
        }
        feedAd = ads.get(0);

        TTImage image = null;
        // Only the first image of the ad is used; an ad without images still gets a view, with a
        // zero-height image area.
        if (feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
            image = feedAd.getImageList().get(0);
        }
        Logger.info("<信息流>选中穿山甲(自渲染)广告:{}, {}, {}, {}, {}, {}",
                feedAd.getTitle(), feedAd.getDescription(), feedAd.getIcon(),
                image != null ? image.getImageUrl() : "NULL",
                feedAd.getSource(), feedAd.getAdLogo());

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the root's layout attributes are not applied; the
        // view is added to the container and made visible before its content is filled in.
        View adView = inflater.inflate(R.layout.sdk_native_layout, null, false);
        container.addView(adView);
        container.setVisibility(View.VISIBLE);

        // 广告标题与描述
        ((TextView) adView.findViewById(R.id.ad_title_textview)).setText(feedAd.getTitle());
        ((TextView) adView.findViewById(R.id.ad_desc_textview)).setText(feedAd.getDescription());
        // 大图
        int imageWidth = image != null ? image.getWidth() : 0;
        int imageHeight = image != null ? image.getHeight() : 0;
        // The width is the narrow screen side minus 17 scaled units on each side, and the height
        // keeps the image's aspect ratio. For example, with screenMinSize 1080 and scaleWidth
        // returning 46, adWidth is 988; a 690×388 image gives 988 / 690 × 388 ≈ 555.6, truncated
        // to 555. If either image dimension is 0, the height stays 0.
        int adWidth = screenMinSize - ScreenAdapter.scaleWidth(activity.getApplicationContext(), 17) * 2;
        int adHeight = 0;
        if (imageWidth > 0 && imageHeight > 0) {
            adHeight = (int) ((float) adWidth / imageWidth * imageHeight);
        }
        RelativeLayout adImageLayout = adView.findViewById(R.id.ad_big_image_layout);
        // Each LayoutParams type has to match its parent view in sdk_native_layout: LinearLayout
        // for the image frame and RelativeLayout for the image itself.
        adImageLayout.setLayoutParams(new LinearLayout.LayoutParams(adWidth, adHeight));
        ImageView adBigImage = adView.findViewById(R.id.ad_big_imageview);
        adBigImage.setLayoutParams(new RelativeLayout.LayoutParams(adWidth, adHeight));
        String imageUrl = image != null ? image.getImageUrl() : null;
        if (!TextUtils.isEmpty(imageUrl)) {
            RequestCreator p = Picasso.with(activity.getApplicationContext())
                    .load(Uri.parse(imageUrl));
            // adHeight > 0 implies imageWidth > 0, so the division below cannot be by zero. The
            // decode is sized to the full narrow side rather than to adWidth: with screenMinSize
            // 1080 and a 690×388 image it is 1080 × 607 (388 / 690 × 1080 ≈ 607.3).
            if (adWidth > 0 && adHeight > 0) {
                p.resize(screenMinSize, (int) ((float) imageHeight / imageWidth * screenMinSize));
            }
            p.into(adBigImage, new Callback() {
                @Override
                public void onSuccess() {
                    Logger.info("<信息流>加载穿山甲(自渲染)广告图片成功.");
                }

                @Override
                public void onError() {
                    Logger.info("<信息流>加载穿山甲(自渲染)广告图片失败.");
                    // A failed image download tears down the whole ad, including the view already
                    // added to the container.
                    if (listener != null) {
                        listener.onAdError(-1, "加载穿山甲(自渲染)图片失败");
                    }
                    release();
                }
            });
        }

        // logo
        if (feedAd.getAdLogo() != null) {
            ((ImageView) adView.findViewById(R.id.ad_logo_imageview)).setImageBitmap(feedAd.getAdLogo());
        }
        // icon
        TTImage adIcon = feedAd.getIcon();
        // The icon is loaded with no size limit or callback, so a failed icon download does not
        // affect the ad.
        if (adIcon != null && !TextUtils.isEmpty(adIcon.getImageUrl())) {
            ImageView adIconImage = adView.findViewById(R.id.ad_icon_imageview);
            Picasso.with(activity.getApplicationContext())
                    .load(adIcon.getImageUrl())
                    .into(adIconImage);
        }
        // 关闭按钮
        ((ImageView) adView.findViewById(R.id.ad_close_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.error("<信息流>点击关闭穿山甲(自渲染)广告.");
                // The container is emptied before onAdDismissed, so the listener already sees it
                // empty; release then drops the references.
                if (container != null) {
                    container.removeAllViews();
                }
                if (listener != null) {
                    listener.onAdDismissed();
                }
                release();
            }
        });

        // 可以被点击的view
        List<View> clickViews = new ArrayList<>();
        // The whole inflated view is the only click area, the creative-view list is passed as
        // null, and the interaction is registered on the container.
        clickViews.add(adView);
        feedAd.registerViewForInteraction(container, clickViews, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Logger.info("<信息流>点击穿山甲(自渲染)广告:{}, {}", view, ad);
                if (listener != null) {
                    // Ordinary clicks and creative-button clicks are both forwarded as the same
                    // onClick.
                    listener.onClick(view);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                Logger.info("<信息流>点击穿山甲(自渲染)广告创意按钮:{}, {}", view, ad);
                if (listener != null) {
                    listener.onClick(view);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                Logger.info("<信息流>穿山甲(自渲染)广告展示:{}", ad);
            }
        });

        // 下载类广告的下载事件
        if (feedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            feedAd.setActivityForDownloadApp(activity);
            feedAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    Logger.info("<信息流>穿山甲(自渲染)广告开始下载.");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.info("<信息流>穿山甲(自渲染)广告下载中:{}, {}, {}, {}", totalBytes, currBytes,
                            fileName, appName);
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes,
                                             String fileName, String appName) {
                    Logger.error("<信息流>穿山甲(自渲染)广告下载暂停:{}, {}, {}, {}", totalBytes, currBytes,
                            fileName, appName);
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.error("<信息流>穿山甲(自渲染)广告下载失败:{}, {}, {}, {}", totalBytes, currBytes,
                            fileName, appName);
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Logger.info("<信息流>穿山甲(自渲染)广告安装完成:{}, {}", fileName, appName);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Logger.info("<信息流>穿山甲(自渲染)广告下载完成:{}, {}, {}", totalBytes, fileName, appName);
                }
            });
        }

        if (listener != null) {
            // Ready is signalled last, after every SDK listener is registered, and passes the
            // inflated ad view.
            listener.onAdReady(adView);
        }
    }

    /**
     * 释放未释放的资源
     */
    protected void release() {
        // Once these are null, later SDK, Picasso or click callbacks on this object skip their
        // listener calls; the container's children are removed before the reference is dropped,
        // and a repeated call finds container already null.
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
