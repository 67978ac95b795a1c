/*
 * Builds a reading-page native ad view from a ReadAdBean and reports its lifecycle to an
 * AdReadListener, tagging each event with the ad site bean. The constructor captures resources,
 * container, site bean and listener, then runs initView, which inflates the layout once, attaches
 * it, schedules a one-time exposure report on the first global layout, wires the click and calls
 * fillData. fillData chooses between a video and a single cover image and adds a logo when media
 * is shown. setNightMode restyles views cached at inflation, and the public report methods give
 * callers a listener-guarded way to fire show, error and close events themselves.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrator.mod.ad.ReadAdBean;
import com.ixrator.mod.ad.bean.AdSiteBean;
import com.teltaza.base.utils.image.ImageLoader;
import com.zzdm.ad.R;

public class ReadAdView {
    private static final String TAG = "ad#AdNativeImgView";
    private ViewGroup container;
    private Context context;
    /**
     * Passed as the first argument of every listener callback; a non-null value must also have a
     * non-null channel code, since initView calls equals on it.
     */
    private AdSiteBean siteBean;
    private AdReadListener listener;
    private View rootView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView sourceView;
    private TextView downloadButton;
    private TextView adLabel;
    private FrameLayout videoContainer;
    /**
     * Captured in the constructor so setNightMode can resolve colors without a context.
     */
    private Resources resources;

    public View getRootView() {
        return this.rootView;
    }

    public View getMainView() {
        // Null until a non-null bean has been bound, because rootView is inflated only in that
        // case.
        return this.rootView != null ? this.rootView.findViewById(R.id.ad_read_main) : this.rootView;
    }

    /**
     * Requires an inflated rootView; fillData dereferences it directly.
     */
    public void bind(ReadAdBean dataBean) {
        this.fillData(dataBean);
    }

    private void initView(ReadAdBean dataBean) {
        // A missing bean is reported through onAdFailure, not onAdError, and leaves every view
        // field null.
        if (dataBean == null) {
            if (this.listener != null) {
                this.reportAdFailure("ReadNativeView data bean is null !");
            }

        } else {
            if (this.rootView == null) {
                this.rootView = LayoutInflater.from(this.context).inflate(R.layout.ad_native_read, null, false);
                // These cached references are what setNightMode restyles; titleView is assigned
                // twice here and ends up holding the ad_read_text_ad view.
                titleView = (TextView)this.rootView.findViewById(R.id.ad_read_title);
                descriptionView = (TextView)this.rootView.findViewById(R.id.ad_read_describtion);
                downloadButton = (TextView)this.rootView.findViewById(R.id.ad_read_download);
                titleView = (TextView)this.rootView.findViewById(R.id.ad_read_text_ad);
            }

            ViewTreeObserver observer = rootView.getViewTreeObserver();
            // The listener removes itself on its first call, so exposure is reported at most once
            // per initView, after the view has first been laid out.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    if (ReadAdView.this.rootView != null) {
                        ReadAdView.this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    if (ReadAdView.this.listener != null) {
                        ReadAdView.this.reportAdExposure();
                    }

                }
            });
            if (container != null) {
                container.removeAllViews();
                // For the first configured channel code the view is added full width, wrap-content
                // height and centered (-1, -2 and 17 are MATCH_PARENT, WRAP_CONTENT and
                // Gravity.CENTER); any other site uses the container's default params.
                if (siteBean != null && siteBean.getChannelCode().equals(AdChannelConfig.channelCodes[0])) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
                    params.gravity = 17;
                    container.addView(rootView, params);
                } else {
                    container.addView(this.rootView);
                }
            }

            this.getMainView().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The clicked view is forwarded with the site bean so the listener knows which
                    // area was tapped.
                    ReadAdView.this.reportAdClick(v);
                    AdLogger.d("ad#cjs", "onClick信息流被点击了");
                }
            });
            this.adLabel = (TextView)this.rootView.findViewById(R.id.ad_read_text_ad);
            // Unlike NativeImageAdView, this class has no method to hide the label again.
            this.adLabel.setVisibility(View.VISIBLE);
            this.videoContainer = (FrameLayout)this.rootView.findViewById(R.id.ad_read_video);
            // Always true here, since the null case is handled by the first branch.
            if (dataBean != null) {
                this.bind(dataBean);
            }

        }
    }

    private void fillData(ReadAdBean dataBean) {
        TextView tv =(TextView)this.rootView.findViewById(R.id.ad_read_title);
        // Only non-empty text overwrites the view, so empty fields keep the layout's or a previous
        // bind's text.
        if (!TextUtils.isEmpty(dataBean.getTitle())) {
            tv.setText(dataBean.getTitle());
        }

        tv = (TextView)this.rootView.findViewById(R.id.ad_read_describtion);
        if (!TextUtils.isEmpty(dataBean.getDescription())) {
            tv.setText(dataBean.getDescription());
        }

        Button downloadBtn = (Button)this.rootView.findViewById(R.id.ad_read_download);
        // The button is shown in both cases; interaction type 1 gets the download label and every
        // other value gets the see-detail label.
        if (dataBean.getInteractionType() != 1) {
            downloadBtn.setVisibility(View.VISIBLE);
            downloadBtn.setText(R.string.see_detail);
        } else {
            downloadBtn.setVisibility(View.VISIBLE);
            downloadBtn.setText(R.string.download_immediate);
        }

        ImageView img =(ImageView)this.rootView.findViewById(R.id.ad_read_img);
        // Image mode 5 is treated as video. The bean's video view is added to the container.
        // The container is cleared and the view detached from any old parent before adding.
        if (dataBean.getImageMode() == 5) {
            this.videoContainer.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
            AdLogger.d("ad#video", "有视频广告了");
            View videoView = dataBean.getVideoView();
            this.videoContainer.removeAllViews();
            if (videoView != null && videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            this.videoContainer.addView(videoView);
        } else {
            AdLogger.d("ad#video", "dataBean.getImageMode() = " + dataBean.getImageMode());
            this.videoContainer.setVisibility(View.GONE);
            // Only the first URL is used; a null or empty list hides the image, and that
            // visibility decides whether a logo is drawn below.
            if (dataBean.getImageUrls() != null && !dataBean.getImageUrls().isEmpty()) {
                img.setVisibility(View.VISIBLE);
                ImageLoader.loadCoverImage(img.getContext(), dataBean.getImageUrls().get(0), img);
                 ImageLoader.loadCoverImage(img.getContext(), dataBean.getImageUrls().get(0), img);
            } else {
                img.setVisibility(View.GONE);
            }
        }

        // A logo is placed only when a video or a visible image is present, so a text-only ad
        // shows none.
        if (dataBean.getImageMode() == 5 || img.getVisibility() == View.VISIBLE) {
            try {
                ImageView logoImg =(ImageView)this.rootView.findViewById(R.id.ad_read_logo_imageview);
                // Here a bitmap logo takes priority over a logo URL, the reverse of
                // NativeImageAdView.
                if (dataBean.getLogo() != null) {
                    logoImg.setVisibility(View.VISIBLE);
                    logoImg.setImageBitmap(dataBean.getLogo());
                } else if (!TextUtils.isEmpty(dataBean.getLogoUrl())) {
                    logoImg.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(logoImg.getContext(), dataBean.getLogoUrl(), logoImg);
                }
            } catch (Throwable th) {
                // Any failure while setting the logo is logged with both logo sources and
                // swallowed, so binding continues.
                AdLogger.d("ad#AdNativeImgView", "<信息流>设置广告Logo异常:{}, {}", new Object[]{dataBean.getLogo(), dataBean.getLogoUrl()});
            }
        }

    }

    /**
     * Each view is null-checked because these references are filled only once the layout has been
     * inflated; night uses gray text and night backgrounds, day restores the default drawables and
     * colors.
     */
    public void setNightMode(boolean night) {
        if (night) {
            if (this.sourceView != null) {
                this.sourceView.setTextColor(this.resources.getColor(R.color.color_A4A3A8));
            }

            if (this.descriptionView != null) {
                this.descriptionView.setTextColor(this.resources.getColor(R.color.color_A4A3A8));
            }

            if (this.titleView != null) {
                this.titleView.setBackgroundResource(R.drawable.ad_txt_night_bg);
                this.titleView.setTextColor(this.resources.getColor(R.color.color_51FFFFFF));
            }

            if (this.downloadButton != null) {
                this.downloadButton.setBackgroundResource(R.drawable.ad_round_main_light_bg);
                this.downloadButton.setTextColor(Color.rgb(164, 168, 168));
            }
        } else {
            if (this.sourceView != null) {
                this.sourceView.setTextColor(this.resources.getColor(android.R.color.black));
            }

            if (this.descriptionView != null) {
                this.descriptionView.setTextColor(this.resources.getColor(R.color.text_gray_999));
            }

            if (this.titleView != null) {
                this.titleView.setBackgroundResource(R.drawable.ad_txt_bg);
                this.titleView.setTextColor(this.resources.getColor(R.color.white));
            }

            if (this.downloadButton != null) {
                this.downloadButton.setBackgroundResource(R.drawable.ad_round_main_bg);
                this.downloadButton.setTextColor(Color.rgb(255, 255, 255));
            }
        }

    }

    /**
     * Each report method is a no-op without a listener and always passes the site bean given to
     * the constructor.
     */
    public void reportAdShow() {
        if (this.listener != null) {
            this.listener.onAdShow( this.siteBean);
        }

    }

    public void reportAdError(String errInfo) {
        if (this.listener != null) {
            this.listener.onAdError( this.siteBean, errInfo);
        }

    }

    public void reportAdExposure() {
        if (this.listener != null) {
            this.listener.onAdExposure(this.siteBean);
        }

    }

    public void reportAdClick(View view) {
        if (this.listener != null) {
            this.listener.onAdClick(this.siteBean, view);
        }

    }

    public void reportAdFailure(String errInfo) {
        if (this.listener != null) {
            // The second argument is always an empty string.
            this.listener.onAdFailure(this.siteBean, "", errInfo);
        }

    }

    public void reportAdClose() {
        if (this.listener != null) {
            this.listener.onAdClose(this.siteBean);
        }

    }


    /**
     * context must be non-null because its resources are read first; all fields are stored before
     * initView, which reads listener, siteBean and container.
     */
    public ReadAdView(Context context, ViewGroup container, AdSiteBean siteBean, ReadAdBean dataBean, AdReadListener listener) {
        super();
        resources = context.getResources();
        this.container = container;
        this.context = context;
        this.siteBean = siteBean;
        this.listener = listener;
        this.initView(dataBean);
    }
}
