/*
 * Loads one self-rendered Baidu feed ad for a slot, builds its view from a layout, and reports
 * progress to an AdManager2.AdListener. loadAd creates the loader with a callback. On success,
 * renderAd inflates the layout into the container, fills text and images, sizes the main image
 * from the screen's short side, and wires click and close handlers. Failure, empty results, image
 * errors and closing all end in destroy, which clears the context, slot id, container views and
 * listener, so an instance serves one ad.
 */
package com.bytedance.bdtracker;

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

import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.moduyues.freereader.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class BaiduNativeBanner {

    private Context context;
    private String adSlotId;
    private AdManager2.AdListener listener;

    private ViewGroup container;
    /**
     * The shorter screen side in pixels, read once at construction; a 1080x1920 screen gives 1080
     * in either orientation.
     */
    private int minScreenSize;
    private NativeResponse nativeResponse;

    public BaiduNativeBanner(Context context, String adSlotId, ViewGroup container, AdManager2.AdListener listener) {
        this.context = context;
        this.adSlotId = adSlotId;
        this.container = container;
        this.listener = listener;

        int[] screenSize = DeviceUtils.getScreenSize(this.context);
        this.minScreenSize = Math.min(screenSize[0], screenSize[1]);
    }

    /**
     * Created anew on each loadAd; destroy calls its a() when one exists.
     */
    private com.baidu.mobad.feeds.a nativeAdLoader;
    public void loadAd() {
        nativeAdLoader = new com.baidu.mobad.feeds.a(context, adSlotId, new com.baidu.mobad.feeds.a.b() {
            @Override
            public void a(List<NativeResponse> nativeResponses) {
                Logger.info("<信息流>加载百度(自渲染)广告完成:{}", nativeResponses != null ? nativeResponses.size() : "NULL");

                if (listener != null) {
                    // Loaded is reported with the fixed code "SDK_0002" before rendering, so a
                    // listener can see onAdLoaded followed by onAdError when the list turns out
                    // empty.
                    listener.onAdLoaded("SDK_0002");
                }

                renderAd(nativeResponses);
            }

            @Override
            public void a(NativeErrorCode nativeErrorCode) {
                Logger.info("<信息流>加载百度(自渲染)广告失败:{}, {}", nativeErrorCode, nativeErrorCode != null ? nativeErrorCode.name() : "NULL");

                if (listener != null) {
                    listener.onAdFailed(-1, nativeErrorCode != null ? nativeErrorCode.name() : "NULL");
                }

                // destroy nulls the listener, so no later event from this instance reaches the
                // caller.
                destroy();
            }
        });

        com.baidu.mobad.feeds.d requestParameters = new com.baidu.mobad.feeds.d.a().c(1).a();
        nativeAdLoader.a(requestParameters);
        Logger.info("<信息流>加载百度(自渲染)广告开始:{}", adSlotId);
    }

    private void renderAd(List<NativeResponse> nativeResponses) {
        // A container that is null, including one already cleared by destroy, sends a late
        // response down this branch. With the listener also cleared, that branch then only logs.
        if (nativeResponses == null || nativeResponses.isEmpty() || this.container == null) {
            Logger.error("<信息流>创建百度(自渲染)广告View失败, 广告信息:{}, 广告容器:{}", nativeResponses, this.container);

            if (this.listener != null) {
                this.listener.onAdError(-1, "");
            }

            destroy();

            return;
        }

        // Only the first response is used; any others are ignored.
        this.nativeResponse = nativeResponses.get(0);
        Logger.info("<信息流>选中百度(自渲染)广告:{}, {}, {}, {}, {}, {}", this.nativeResponse.a(), this.nativeResponse.b(),
                this.nativeResponse.c(), this.nativeResponse.d(), this.nativeResponse.i(), this.nativeResponse.h());

        final View adView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sdk_native_layout, null, false);
        this.container.addView(adView);
        this.container.setVisibility(View.VISIBLE);

        TextView titleView = adView.findViewById(R.id.ad_title_textview);
        titleView.setText(this.nativeResponse.a());

        TextView descView = adView.findViewById(R.id.ad_desc_textview);
        descView.setText(this.nativeResponse.b());

        // 计算图片大小
        int imageWidth = this.nativeResponse.e();
        int imageHeight = this.nativeResponse.f();

        // 显示宽度为屏幕短边减去两侧边距, 高度按原图比例
        int realImageWidth = this.minScreenSize - ScreenAdapter.scaleWidth(this.context, 17) * 2;
        int realImageHeight = 0;
        if (imageWidth > 0 && imageHeight > 0) {
            realImageHeight = (int)(realImageWidth / (float)imageWidth * imageHeight);
        }

        // 广告大图
        RelativeLayout bigImageContainer = adView.findViewById(R.id.ad_big_image_layout);
        bigImageContainer.setLayoutParams(new LinearLayout.LayoutParams(realImageWidth, realImageHeight));

        final ImageView bigImageView = adView.findViewById(R.id.ad_big_imageview);
        bigImageView.setLayoutParams(new RelativeLayout.LayoutParams(realImageWidth, realImageHeight));
        bigImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("<信息流>点击百度(自渲染)广告:{}", v);

                if (nativeResponse != null) {
                    nativeResponse.b(v);
                }

                // After close or an error, destroy has nulled the listener, so a later click
                // reaches only the response's b(v).
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });

        String imageUrl = this.nativeResponse.d();
        if (!TextUtils.isEmpty(imageUrl)) {
            RequestCreator creator = Picasso.with(this.context).load(Uri.parse(imageUrl));
            if (realImageWidth > 0 && realImageHeight > 0) {
                // The decode size uses the full short side, not the display width. With 1080 and a
                // 640x320 source, Picasso resizes to 1080x540, which the 1030x515 view then shows.
                // The guard on positive sizes keeps imageWidth from being 0 here.
                int y = (int)((imageHeight / (float)imageWidth) * this.minScreenSize);
                creator.resize(this.minScreenSize, y);
            }

            creator.into(bigImageView, new Callback() {
                @Override
                public void onSuccess() {
                    Logger.info("<信息流>加载百度(自渲染)广告图片成功.");
                }

                @Override
                public void onError() {
                    Logger.info("<信息流>加载百度(自渲染)广告图片失败.");

                    if (listener != null) {
                        listener.onAdError(-1, "加载广告图片失败");
                    }

                    // A failed main image tears down the whole ad, removing the already attached
                    // view from the container.
                    destroy();
                }
            });
        }

        if (!TextUtils.isEmpty(this.nativeResponse.i())) {
            // Logo and icon loads have no callback, so their failures are silent and do not end
            // the ad.
            Picasso.with(this.context).load(this.nativeResponse.i()).into((ImageView)adView.findViewById(R.id.ad_logo_imageview));
        }

        if (!TextUtils.isEmpty(this.nativeResponse.c())) {
            Picasso.with(this.context).load(this.nativeResponse.c()).into((ImageView)adView.findViewById(R.id.ad_icon_imageview));
        }

        ImageView closeBtn = adView.findViewById(R.id.ad_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.error("<橫幅>点击关闭百度(自渲染)广告.");

                if (container != null) {
                    container.removeAllViews();
                }

                if (listener != null) {
                    listener.onAdDismissed();
                }

                destroy();
            }
        });

        if (this.nativeResponse != null) {
            // This receives the container rather than adView and runs only after every child view
            // and handler is set.
            this.nativeResponse.a(this.container);
        }

        if (this.listener != null) {
            // The adView passed here is already a child of the container. Adding it to another
            // parent would throw IllegalStateException unless it is removed first.
            this.listener.onAdReady(adView);
        }
    }

    public void destroy() {
        Logger.error("<信息流>百度(自渲染)广告被销毁了");

        if (nativeAdLoader != null) {
            nativeAdLoader.a();
        }

        // nativeResponse is not cleared here, which is why the big-image click handler can still
        // use it after destroy.
        this.context = null;
        this.adSlotId = null;

        if (this.container != null) {
            this.container.removeAllViews();
            this.container = null;
        }

        this.listener = null;
    }
}
