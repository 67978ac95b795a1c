/*
 * Builds and shows the view for one banner ad from the ad entity held by the base class.
 * loadAdView empties the container and root layout, then takes the first style that matches: pure
 * image, image-and-text, text or HTML. The two image styles load a bitmap on a background thread
 * and finish on the UI thread, while the text and HTML styles build at once. layoutSize writes
 * adWidth and adHeight, so it must run before setAdZoomScale, setClickInfo and showImage, which
 * read them. hideAd releases each child banner view that was created.
 */
package com.zz.sdk.core.banner;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.bytedance.bdtracker.BaseAdView;
import com.bytedance.bdtracker.DeviceUtils;
import com.bytedance.bdtracker.DspImageUtils;
import com.bytedance.bdtracker.DspLogger;
import com.bytedance.bdtracker.DspSdkAdapterD;
import com.bytedance.bdtracker.ScreenScaleUtils;
import com.bytedance.bdtracker.TaskExecutor;

public class BannerController extends BaseAdView {

    /**
     * One child view per banner style; loadAdView assigns the one it builds, and hideAd releases
     * each that is non-null.
     */
    private BannerImageView imageBanner;
    private BannerImageAndTextView imageTextBanner;
    private BannerTextView textBanner;
    private BannerHtmlView htmlBanner;

    public BannerController() {
        super(81);
    }

    /**
     * Stores the root layout that loadAdView empties before building and later passes to renderAd.
     */
    public BannerController(RelativeLayout adRootLayout) {
        super(81);
        this.adRootLayout = adRootLayout;
    }

    @Override
    protected void loadAdView() {
        // With no ad entity there is no style to choose, so the current views are left untouched.
        if (adEntity == null) {
            return;
        }
        // Both layouts are emptied first so that a reload does not place a new banner over the old
        // one.
        if (adContainer != null){
            adContainer.removeAllViews();
        }
        if (adRootLayout != null) {
            adRootLayout.removeAllViews();
        }

        if (adEntity.isShowBannerImage()) {
            // The cache path for the image URL is computed off the UI thread and passed to
            // loadBitmap, then reused for showImage and setClickInfo.
            TaskExecutor.runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (adEntity != null) {
                        final String filePath = DspImageUtils.getCachePath(getContext(), adEntity.getImgUrl());
                        final Bitmap bmp = DspImageUtils.loadBitmap(getContext(), adEntity.getImgUrl(), filePath);
                        if (bmp != null) {
                            TaskExecutor.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Rechecked on the UI thread because this runs after the
                                    // background load, and either field may be null by then; the
                                    // banner is then dropped without logging.
                                    if (adEntity == null || adContainer == null) {
                                        return;
                                    }
                                    int width = bmp.getWidth();
                                    int height = bmp.getHeight();
                                    imageBanner = new BannerImageView(BannerController.this);
                                    adContainer.addView(imageBanner);
                                    // Sizes the container from the bitmap's aspect ratio;
                                    // setAdZoomScale and setClickInfo below read the adWidth and
                                    // adHeight it sets, and showImage sizes its image view from
                                    // them.
                                    layoutSize(width, height);
                                    adEntity.setAdZoomScale(width, height, adWidth, adHeight);
                                    // Click info type 2 is used for every full-image layout, here
                                    // and for large icons in the next branch; the icon layout uses
                                    // 3, text 1 and HTML 6.
                                    adEntity.setClickInfo(2, width, height, adWidth, adHeight, adEntity.getImgUrl(), filePath);
                                    imageBanner.showImage(filePath, adEntity);
                                    renderAd(adRootLayout);
                                }
                            });
                        } else {
                            DspLogger.error2("DSP", "<广告展示>展示横幅纯图广告失败, 加载图片[" + adEntity.getImgUrl() + "]失败!");
                        }
                    } else {
                        DspLogger.error2("DSP", "<广告展示>展示插屏纯图广告失败, 广告信息对象为空!");
                    }
                }
            });
        } else if (adEntity.isShowBannerImageAndText()) {
            TaskExecutor.runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (adEntity != null) {
                        // This style loads the icon URL rather than the image URL, and the icon's
                        // size decides below which of two layouts is used.
                        final String filePath = DspImageUtils.getCachePath(getContext(), adEntity.getIconUrl());
                        final Bitmap bmp = DspImageUtils.loadBitmap(getContext(), adEntity.getIconUrl(), filePath);
                        // If the icon bitmap is null, this branch ends without logging or
                        // rendering anything.
                        if (bmp != null) {
                            TaskExecutor.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adEntity == null || adContainer == null) {
                                        return;
                                    }
                                    int width = bmp.getWidth();
                                    int height = bmp.getHeight();
                                    final boolean isImageAndTextBanner;
                                    // 是否为图文混合横幅
                                    if (adEntity.isBannerAd()) {
                                        // Icons decide the layout: for banner ads from DSPs
                                        // matched by DspSdkAdapterD.isGuangdianSlot, any non-square icon over
                                        // 100 pixels wide counts as a full image; otherwise only
                                        // width above 240 does.
                                        if (DspSdkAdapterD.isGuangdianSlot(adEntity.getDspId())) {
                                            // Example: a 200x200 icon is square, so it keeps the
                                            // icon layout; a 120x80 icon is non-square and over
                                            // 100 wide, so it is shown as a full image.
                                            isImageAndTextBanner = !(width != height && width > 100);
                                        } else {
                                            // Example: an icon 240 wide keeps the icon layout,
                                            // while one 241 wide is shown as a full image.
                                            isImageAndTextBanner = !(width > 240);
                                        }
                                    } else {
                                        isImageAndTextBanner = !(width > 240);
                                    }

                                    if (isImageAndTextBanner) {
                                        // Zero size makes layoutSize fall back to a 540x100 ratio,
                                        // so a non-native banner on a screen whose shorter side is
                                        // 1080 becomes 1080x200.
                                        layoutSize(0, 0);
                                        adEntity.setClickInfo(3, width, height, adWidth, adHeight, adEntity.getIconUrl(), filePath);

                                        imageTextBanner = new BannerImageAndTextView(BannerController.this);
                                        adContainer.addView(imageTextBanner);
                                        imageTextBanner.showContent(bmp, adEntity);
                                    } else {
                                        // The view type changes before layoutSize runs, and
                                        // layoutSize sets the container's layout params only when
                                        // the type is not 1; so DSP type 1 (view type 21) gets the
                                        // params and other DSP types do not.
                                        adEntity.setViewType(adEntity.getDspType() == 1 ? 21 : 1);

                                        layoutSize(width, height);
                                        adEntity.setAdZoomScale(width, height, adWidth, adHeight);
                                        adEntity.setClickInfo(2, width, height, adWidth, adHeight, adEntity.getIconUrl(), filePath);

                                        imageBanner = new BannerImageView(BannerController.this);
                                        adContainer.addView(imageBanner);
                                        imageBanner.showImage(filePath, adEntity);
                                        DspLogger.error("DSP", "Banner 图片回收");
                                    }
                                    renderAd(adRootLayout);
                                }
                            });
                        }
                    } else {
                        DspLogger.error2("DSP", "<广告展示>展示插屏纯图广告失败, 广告信息对象为空!");
                    }
                }
            });
        } else if (adEntity.isShowBannerText()) {
            // Text banners have no image, so layoutSize uses its 540x100 fallback, and
            // setClickInfo gets zero image dimensions and no URL or path.
            layoutSize(0, 0);
            adEntity.setClickInfo(1, 0, 0, adWidth, adHeight, null, null);
            textBanner = new BannerTextView(BannerController.this);
            textBanner.showEntity(adEntity);
            adContainer.addView(textBanner);
            renderAd(adRootLayout);
        } else if (adEntity.isShowBannerHtml()) {
            // HTML banners size from the entity's declared width and height; if either is zero or
            // less, layoutSize falls back to 540x100.
            layoutSize(adEntity.getWidth(), adEntity.getHeight());
            adEntity.setClickInfo(6, adEntity.getWidth(), adEntity.getHeight(), adWidth, adHeight, null, null);
            htmlBanner = new BannerHtmlView(BannerController.this);
            htmlBanner.loadEntity(adEntity);
            if (adContainer != null) {
                adContainer.addView(htmlBanner);
                renderAd(adRootLayout);
            }
        } else {
            // An entity that matches none of the four style checks is only logged, and nothing is
            // added to the container.
            DspLogger.error2("DSP", "<广告展示>显示横幅广告View失败, 不支持的广告样式[" + adEntity.getViewType() + "], 广告信息::->" + adEntity.toString());
        }
    }

    /**
     * Width is the shorter screen side, minus 40 scaled units for native ads, and height follows
     * the image ratio; both shrink if the height would exceed 90% of screenSize[1]. Example on
     * 1080x1920 with 540x100: 1080x200. With 100x400: height 4320 is capped to 1728, and width
     * becomes 1728*100/400 = 432.
     */
    private void layoutSize(int imgWidth, int imgHeight) {
        if (imgWidth <= 0 || imgHeight <= 0) {
            imgWidth = 540;
            imgHeight = 100;
        }

        int[] screenSize = DeviceUtils.getScreenSize(getContext());
        adWidth = Math.min(screenSize[0], screenSize[1]);
        if (adEntity != null && adEntity.isNativeAd()) {
            adWidth -= ScreenScaleUtils.scaleX(getContext(), 40);
        }
        // The multiplication happens before the division, so the integer result is truncated
        // rather than rounded.
        adHeight = adWidth * imgHeight / imgWidth;

        if (adHeight > screenSize[1] * 0.9) {
            adHeight = (int) (screenSize[1] * 0.9);
            // Width is recomputed from the capped height so that the image keeps its aspect ratio.
            adWidth = adHeight * imgWidth / imgHeight;
        }

        // The view-type check is what makes the setViewType call in the image-and-text branch
        // decide whether the container gets these params.
        if (adEntity == null || adEntity.getViewType() != 1) {
            adContainer.setLayoutParams(new RelativeLayout.LayoutParams(adWidth, adHeight));
        }

        DspLogger.info("DSP_BANNER", "<DSP展示>展示横幅广告区域期望大小[" + imgWidth + "x" + imgHeight + "], 真实大小[" + adWidth + "x" + adHeight + "]");
    }

    @Override
    public void hideAd() {
        // The base hide runs first; then each created child view releases its own views and drops
        // its controller reference.
        super.hideAd();
        if (imageBanner != null) {
            imageBanner.release();
        }

        if (imageTextBanner != null) {
            imageTextBanner.release();
        }

        if (textBanner != null) {
            textBanner.release();
        }

        if (htmlBanner != null) {
            htmlBanner.release();
        }
    }
}
