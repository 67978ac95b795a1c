/*
 * Picks and builds the view for an interstitial ad held in adEntity, passing Gravity.CENTER to the
 * base class. loadAdView clears the container and root layout, then branches on the entity's
 * display kind. Pure-image and image-and-text ads load their bitmap in the background and build
 * views on the UI thread, while an HTML ad is built at once. Each branch sizes the ad area through
 * calculateAdSize or calculateFullScreenSize, which write the shared adWidth and adHeight fields,
 * then records zoom and click info on the entity, adds a child view and calls renderAd. hideAd
 * releases the child views that were created, and fitAdSize adds a native-size path for DSP ids
 * that isSupportedDsp accepts.
 */
package com.zz.sdk.core.interstitial;

import com.bytedance.bdtracker.BaseAdView;
import com.bytedance.bdtracker.DataUtils;
import com.bytedance.bdtracker.DeviceUtils;
import com.bytedance.bdtracker.DspImageUtils;
import com.bytedance.bdtracker.DspLogger;
import com.bytedance.bdtracker.HudongDspBase;
import com.bytedance.bdtracker.TaskExecutor;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.zz.sdk.core.banner.BannerManager;

public class InterstitialAdPresenter extends BaseAdView {
    /**
     * Child views built on the UI thread by loadAdView; each stays null until its branch runs and
     * is replaced by a new instance on the next load.
     */
    private InterstitialImageView interstitialImageView;
    private InterstitialHtmlView interstitialHtmlView;
    private SplashImageView splashImageView;
    private InterstitialImageAndTextView interstitialImageAndTextView;

    /**
     * adRootLayout is not set here, so loadAdView skips clearing it unless the base class provides
     * one.
     */
    public InterstitialAdPresenter() {
        super(Gravity.CENTER);
    }

    /**
     * The stored root layout is cleared at the start of each load and handed to renderAd once a
     * child view is added.
     */
    public InterstitialAdPresenter(RelativeLayout mAdRootLayout) {
        super(Gravity.CENTER);
        this.adRootLayout = mAdRootLayout;
    }

    @Override
    public void hideAd() {
        // The base hideAd runs first, then each child view that was created is released.
        super.hideAd();
        if (this.interstitialImageView != null) {
            this.interstitialImageView.release();
        }

        if (this.interstitialImageAndTextView != null) {
            this.interstitialImageAndTextView.release();
        }

        if (this.interstitialHtmlView != null) {
            this.interstitialHtmlView.release();
        }
    }

    @Override
    @SuppressWarnings("all")
    protected void loadAdView() {
        // Both adEntity and adContainer must be set; otherwise only an error naming the missing
        // one is logged and no view is built.
        if (null != this.adEntity && this.adContainer != null) {
            // Clearing both layouts first keeps views from a previous load from stacking under the
            // new one.
            this.adContainer.removeAllViews();
            if (this.adRootLayout != null) {
                this.adRootLayout.removeAllViews();
            }

            // Image loading runs through TaskExecutor.runInBackground and view building through TaskExecutor.runOnUiThread, so adEntity and adContainer are
            // rechecked inside each runnable since they may change between the two.
            if (this.adEntity.isShowInterstitialImage()) {
                TaskExecutor.runInBackground(new Runnable() {
                    public void run() {
                        if (InterstitialAdPresenter.this.adEntity != null) {
                            // The cache path is computed once and reused for setClickInfo and for
                            // the child view, which is given the path rather than the Bitmap.
                            final String ex = DspImageUtils.getCachePath(InterstitialAdPresenter.this.getContext(), InterstitialAdPresenter.this.adEntity.getImgUrl());
                            final Bitmap image = DspImageUtils.loadBitmap(InterstitialAdPresenter.this.getContext(), InterstitialAdPresenter.this.adEntity.getImgUrl(), ex);
                            // If the bitmap fails to load, nothing is logged and no view is built.
                            if (image != null) {
                                TaskExecutor.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (InterstitialAdPresenter.this.adEntity != null && InterstitialAdPresenter.this.adContainer != null) {
                                            int expectWidth = image.getWidth();
                                            int expectHeight = image.getHeight();
                                            // View type 61 selects full-screen sizing with a
                                            // SplashImageView; any other type uses calculateAdSize
                                            // and an InterstitialImageView.
                                            if (InterstitialAdPresenter.this.adEntity.getViewType() == 61) {
                                                InterstitialAdPresenter.this.calculateFullScreenSize(expectWidth, expectHeight);
                                                // setAdZoomScale reads adWidth and adHeight, so it
                                                // must follow the size calculation that writes them.
                                                InterstitialAdPresenter.this.adEntity.setAdZoomScale(expectWidth, expectHeight, InterstitialAdPresenter.this.adWidth, InterstitialAdPresenter.this.adHeight);
                                                // The first argument is 2 in every image branch, 3
                                                // in the image-and-text fallback and 6 for HTML ads.
                                                InterstitialAdPresenter.this.adEntity.setClickInfo(2, expectWidth, expectHeight, InterstitialAdPresenter.this.adWidth, InterstitialAdPresenter.this.adHeight, InterstitialAdPresenter.this.adEntity.getImgUrl(), ex);
                                                InterstitialAdPresenter.this.splashImageView = new SplashImageView(InterstitialAdPresenter.this);
                                                InterstitialAdPresenter.this.adContainer.addView(InterstitialAdPresenter.this.splashImageView);
                                                InterstitialAdPresenter.this.splashImageView.showSplash(ex, InterstitialAdPresenter.this.adEntity);
                                                // renderAd runs only after the child view has been
                                                // added to adContainer.
                                                InterstitialAdPresenter.this.renderAd(InterstitialAdPresenter.this.adRootLayout);
                                            } else {
                                                InterstitialAdPresenter.this.calculateAdSize(expectWidth, expectHeight);
                                                InterstitialAdPresenter.this.adEntity.setAdZoomScale(expectWidth, expectHeight, InterstitialAdPresenter.this.adWidth, InterstitialAdPresenter.this.adHeight);
                                                InterstitialAdPresenter.this.adEntity.setClickInfo(2, expectWidth, expectHeight, InterstitialAdPresenter.this.adWidth, InterstitialAdPresenter.this.adHeight, InterstitialAdPresenter.this.adEntity.getImgUrl(), ex);
                                                InterstitialAdPresenter.this.interstitialImageView = new InterstitialImageView(InterstitialAdPresenter.this);
                                                InterstitialAdPresenter.this.adContainer.addView(InterstitialAdPresenter.this.interstitialImageView);
                                                InterstitialAdPresenter.this.interstitialImageView.showImage(ex, InterstitialAdPresenter.this.adEntity);
                                                InterstitialAdPresenter.this.renderAd(InterstitialAdPresenter.this.adRootLayout);
                                            }
                                        } else {
                                            // The log names whichever of the two objects was null
                                            // when the UI runnable ran.
                                            DspLogger.error2("DSP", "<广告展示>展示插屏纯图广告失败, " + (InterstitialAdPresenter.this.adEntity == null ? "ZZAdEntity" : "ItemLayout") + "为空!");
                                        }

                                    }
                                });
                            }

                        }

                    }
                });
            } else if (this.adEntity.isShowInterstitialImageAndText()) {
                if (this.adContainer != null) {
                    TaskExecutor.runInBackground(new Runnable() {
                        @SuppressWarnings("all")
                        public void run() {
                            if (InterstitialAdPresenter.this.adEntity != null) {
                                // This branch loads the entity's icon URL rather than its image
                                // URL.
                                final String ex = DspImageUtils.getCachePath(InterstitialAdPresenter.this.getContext(), InterstitialAdPresenter.this.adEntity.getIconUrl());
                                final Bitmap image = DspImageUtils.loadBitmap(InterstitialAdPresenter.this.getContext(), InterstitialAdPresenter.this.adEntity.getIconUrl(), ex);
                                // Unlike the pure-image branch, a failed load is logged and the
                                // runnable returns before any UI work is posted.
                                if (image == null) {
                                    DspLogger.error2("DSP", "<广告展示>展示插屏图文广告失败, 加载图片[" + InterstitialAdPresenter.this.adEntity.getIconUrl() + "]失败!");
                                    return;
                                }

                                TaskExecutor.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (InterstitialAdPresenter.this.adEntity != null && InterstitialAdPresenter.this.adContainer != null) {
                                            int expectWidth = image != null?image.getWidth():-1;
                                            int expectHeight = image != null?image.getHeight():-1;
                                            boolean isValid;
                                            // For DSP ids that isSupportedDsp accepts, a square icon or one
                                            // no wider than 100 is handed to BannerManager as view
                                            // type 2 instead of being shown here.
                                            if(HudongDspBase.isSupportedDsp(InterstitialAdPresenter.this.adEntity.getDspId())) {
                                                // For example, 200x150 passes; 100x60 fails because
                                                // the width is not over 100, and 300x300 fails
                                                // because it is square.
                                                isValid = expectWidth != expectHeight && expectWidth > 100;
                                                if(!isValid) {
                                                    InterstitialAdPresenter.this.adEntity.setViewType(2);
                                                    BannerManager.getInstance().show(InterstitialAdPresenter.this.adEntity);
                                                    // Returning here skips renderAd, leaving display of
                                                    // the re-typed entity to BannerManager.
                                                    return;
                                                }
                                            } else {
                                                // Both sides must exceed 240: 300x250 passes, while
                                                // 300x200 falls through to the image-and-text
                                                // layout.
                                                isValid = expectWidth > 240 && expectHeight > 240;
                                            }

                                            if(isValid) {
                                                // View type 62 gives the full-screen splash layout;
                                                // other types get the sized image layout.
                                                if(InterstitialAdPresenter.this.adEntity.getViewType() == 62) {
                                                    InterstitialAdPresenter.this.calculateFullScreenSize(expectWidth, expectHeight);
                                                    InterstitialAdPresenter.this.adEntity.setAdZoomScale(expectWidth, expectHeight, InterstitialAdPresenter.this.adWidth, InterstitialAdPresenter.this.adHeight);
                                                    InterstitialAdPresenter.this.adEntity.setClickInfo(2, expectWidth, expectHeight, InterstitialAdPresenter.this.adWidth, InterstitialAdPresenter.this.adHeight, InterstitialAdPresenter.this.adEntity.getIconUrl(), ex);
                                                    InterstitialAdPresenter.this.splashImageView = new SplashImageView(InterstitialAdPresenter.this);
                                                    InterstitialAdPresenter.this.adContainer.addView(InterstitialAdPresenter.this.splashImageView);
                                                    InterstitialAdPresenter.this.splashImageView.showSplash(ex, InterstitialAdPresenter.this.adEntity);
                                                } else {
                                                    InterstitialAdPresenter.this.calculateAdSize(expectWidth, expectHeight);
                                                    InterstitialAdPresenter.this.adEntity.setAdZoomScale(expectWidth, expectHeight, InterstitialAdPresenter.this.adWidth, InterstitialAdPresenter.this.adHeight);
                                                    InterstitialAdPresenter.this.adEntity.setClickInfo(2, expectWidth, expectHeight, InterstitialAdPresenter.this.adWidth, InterstitialAdPresenter.this.adHeight, InterstitialAdPresenter.this.adEntity.getIconUrl(), ex);
                                                    InterstitialAdPresenter.this.interstitialImageView = new InterstitialImageView(InterstitialAdPresenter.this);
                                                    InterstitialAdPresenter.this.adContainer.addView(InterstitialAdPresenter.this.interstitialImageView);
                                                    InterstitialAdPresenter.this.interstitialImageView.showImage(ex, InterstitialAdPresenter.this.adEntity);
                                                }
                                            } else {
                                                // 图片尺寸不满足, 改用图文样式展示
                                                InterstitialAdPresenter.this.adEntity.setViewType(42);
                                                // Passing zeros makes calculateAdSize use its
                                                // 330x220 default, so on a 1080x1920 screen the area
                                                // is 972x648; no zoom scale is set in this path.
                                                InterstitialAdPresenter.this.calculateAdSize(0, 0);
                                                InterstitialAdPresenter.this.adEntity.setClickInfo(3, expectWidth, expectHeight, 0, 0, InterstitialAdPresenter.this.adEntity.getIconUrl(), ex);
                                                InterstitialAdPresenter.this.interstitialImageAndTextView = new InterstitialImageAndTextView(InterstitialAdPresenter.this);
                                                InterstitialAdPresenter.this.adContainer.addView(InterstitialAdPresenter.this.interstitialImageAndTextView);
                                                if(InterstitialAdPresenter.this.interstitialImageAndTextView != null) {
                                                    // This view receives the decoded Bitmap itself, not
                                                    // the cache path.
                                                    InterstitialAdPresenter.this.interstitialImageAndTextView.showImageAndText(image, InterstitialAdPresenter.this.adEntity);
                                                }
                                            }

                                            // Reached for both the sized-image and fallback
                                            // layouts, but not after the BannerManager hand-off.
                                            InterstitialAdPresenter.this.renderAd(InterstitialAdPresenter.this.adRootLayout);
                                        } else {
                                            DspLogger.error2("DSP", "<广告展示>展示插屏图文广告失败, " + (InterstitialAdPresenter.this.adEntity == null ? "ZZAdEntity" : "ItemLayout") + "为空!");
                                        }
                                    }
                                });
                            } else {
                                DspLogger.error2("DSP", "<广告展示>展示插屏纯图广告失败, 广告信息对象为空!");
                            }

                        }
                    });
                }

            } else if (this.adEntity.isShowInterstitialHtml()) {
                // HTML ads are sized from the entity's own width and height and built
                // synchronously on the calling thread, with no image load.
                this.calculateAdSize(this.adEntity.getWidth(), this.adEntity.getHeight());
                this.adEntity.setClickInfo(6, this.adEntity.getWidth(), this.adEntity.getHeight(), this.adWidth, this.adHeight, null, null);
                this.interstitialHtmlView = new InterstitialHtmlView(this);
                // The entity is loaded into the view before the container check, so the view is
                // built even when it cannot be added.
                this.interstitialHtmlView.loadEntity(this.adEntity);
                if (this.adContainer != null) {
                    this.adContainer.addView(this.interstitialHtmlView);
                    this.renderAd(this.adRootLayout);
                } else {
                    DspLogger.error2("DSP", "<广告展示>展示插屏Html广告失败, mItemLayout为空!");
                }
            } else {
                // Unsupported types are logged with the view type and the entity's string form.
                DspLogger.error2("DSP", "<广告展示>显示插屏广告View失败, 不支持的广告样式[" + this.adEntity.getViewType() + "], 广告信息::->" + this.adEntity.toString());
            }

        } else {
            DspLogger.error2("DSP", "<广告展示>展示插屏广告失败, " + (this.adEntity == null ? "ZZAdEntity" : "ItemLayout") + "为空!");
        }
    }

    /**
     * 计算广告尺寸
     * 先缩放到最大尺寸：屏幕尺寸 * 0.9, 如果超限则最大尺寸为 屏幕尺寸 * 0.8
     *
     * @param width  期望大小 -宽度
     * @param height 期望大小 -高度
     */
    public void calculateAdSize(int width, int height) {
        // If either dimension is not positive, both fall back to 330x220, which keeps a 3:2 aspect
        // and avoids dividing by zero below.
        int expectWidth = width > 0 && height > 0 ? width : 330;
        int expectHeight = width > 0 && height > 0 ? height : 220;
        // The first two entries are read as screen sides; sizes[1] is the one used for the height
        // cap.
        int[] sizes = DeviceUtils.getScreenSize(this.getContext());
        // Width is 90% of the shorter screen side and height follows the image aspect; if that
        // height tops 80% of sizes[1], height is capped and width rescaled. Example: sizes
        // 1080x1920 with 330x220 gives adWidth=972, adHeight=648, under the 1536 cap.
        adWidth = (int) (0.9D * Math.min(sizes[0], sizes[1]));
        adHeight = adWidth * expectHeight / expectWidth;
        // Example of the cap: on 1080x1920 a 300x900 image gives adWidth 972 and adHeight 2916,
        // which exceeds 1536, so adHeight becomes 1536.
        if (adHeight > 0.8D * sizes[1]) {
            adHeight = (int) (0.8D * sizes[1]);
            // Width is rescaled from the capped height to keep the aspect: 1536*300/900 = 512.
            adWidth = adHeight * expectWidth / expectHeight;
        }

        DspLogger.info("DSP_INTERSTITIAL", "<广告展示>展示插屏广告区域期望大小[" + expectWidth + "x" + expectHeight + "], 真实大小[" + this.adWidth + "x" + this.adHeight + "]");
    }

    public void calculateFullScreenSize(int width, int height) {
        // Non-positive input falls back to 330x285, a different default from calculateAdSize.
        int expectWidth = width > 0 && height > 0 ? width : 330;
        int expectHeight = width > 0 && height > 0 ? height : 285;
        int[] sizes = DeviceUtils.getScreenSize(this.getContext());
        // The full shorter side is used, with no 0.9 margin as in calculateAdSize.
        adWidth = Math.min(sizes[0], sizes[1]);
        // Integer arithmetic truncates; with sizes 1080x1920 and 330x285, adHeight = 1080*285/330 = 932.
        adHeight = adWidth * expectHeight / expectWidth;
        // The cap is the whole of sizes[1]. For example, 330x800 on 1080x1920 gives 2618, so
        // height becomes 1920 and width 1920*330/800 = 792.
        if (adHeight > sizes[1]) {
            adHeight = sizes[1];
            adWidth = adHeight * expectWidth / expectHeight;
        }

        DspLogger.info("DSP_INTERSTITIAL", "<广告展示>展示插屏[全屏]广告区域期望大小[" + expectWidth + "x" + expectHeight + "], 真实大小[" + adWidth + "x" + adHeight + "]");
    }

    public void fitAdSize(int width, int height) {
        // Native-size fitting applies only when both sizes are positive, an entity is set and
        // isSupportedDsp accepts its DSP id; every other case falls back to calculateAdSize.
        if(width > 0 && height > 0 && this.adEntity != null && HudongDspBase.isSupportedDsp(this.adEntity.getDspId())) {
            int[] sizes = DeviceUtils.getScreenSize(this.getContext());
            // With fewer than two entries both limits become 0, which routes to calculateAdSize
            // below.
            int miniScreenWidth = sizes.length > 1 ? Math.min(sizes[0], sizes[1]):0;
            int maxScreenHeight = sizes.length > 1 ? Math.max(sizes[0], sizes[1]) : 0;
            if(miniScreenWidth > 0 && maxScreenHeight > 0) {
                // The ad starts at its native size and is only shrunk, never enlarged, to fit the
                // screen.
                this.adWidth = width;
                this.adHeight = height;
                // Example: 1440x900 on a 1080x1920 screen exceeds the width, so height becomes
                // 900*1080/1440 = 675 and width 1080.
                if(this.adWidth > miniScreenWidth) {
                    // Height is scaled by the same ratio as width so the aspect is kept.
                    this.adHeight = DataUtils.floatToInt((float)this.adHeight * ((float)miniScreenWidth / (float)this.adWidth), this.adHeight);
                    this.adWidth = miniScreenWidth;
                }

                // This check uses the height already shrunk above; its ratio is below 1, so width
                // only gets smaller and stays within the screen width.
                if(this.adHeight > maxScreenHeight) {
                    this.adWidth = DataUtils.floatToInt((float)this.adWidth * ((float)maxScreenHeight / (float)this.adHeight), this.adWidth);
                    this.adHeight = maxScreenHeight;
                }

                DspLogger.info("DSP_INTERSTITIAL", "<广告展示>展示插屏[广告真实大小]广告区域期望大小[" + width + "x" + height + "], 真实大小[" + this.adWidth + "x" + this.adHeight + "]");
            } else {
                // Unusable screen sizes fall back to the percentage-based sizing.
                this.calculateAdSize(width, height);
            }

        } else {
            // Non-positive sizes, a missing entity or a DSP id that isSupportedDsp rejects all use
            // the percentage-based sizing.
            this.calculateAdSize(width, height);
        }
    }
}
