/*
 * Shows an interstitial ad in one of three modes, chosen from p: plain image, icon with text, or
 * HTML. For the two image modes, g() loads the bitmap in a runnable given to tp.a and builds the
 * view in a second runnable given to tp.d, which checks p and m again before using them. The
 * sizing methods store the computed width and height in n and o, which are then passed to p's
 * zoom-scale and click-info setup before a view is added to m and a(j) is called. b() releases the
 * created views after the superclass cleanup.
 */
package com.android.sdk.ad.dsp.core.interstitial;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.android.sdk.ad.dsp.core.banner.BannerManager;
import com.bytedance.bdtracker.oz;
import com.bytedance.bdtracker.rk;
import com.bytedance.bdtracker.tp;
import com.bytedance.bdtracker.tu;
import com.bytedance.bdtracker.tx;
import com.bytedance.bdtracker.tz;
import com.bytedance.bdtracker.uh;

/**
 * Holds one reference per view kind, and each show overwrites it, so b() reaches only the most
 * recently created view of each kind.
 */
public class InterstitialAd extends oz {
    private SplashImageView splashImageView;
    private InterstitialImageView imageView;
    private InterstitialImageAndTextView imageAndTextView;
    private InterstitialHtmlView htmlView;


    public InterstitialAd() {
        super(17);
    }

    public InterstitialAd(RelativeLayout adContainer) {
        super(17);
        // g() empties j before each show and passes it to a(j) once the new view has been added to
        // m.
        this.j = adContainer;
    }

    @Override
    protected void g() {
        // Both p and m must be non-null, or nothing is shown and the log names the missing object:
        // "ZZAdEntity" when p is null, "ItemLayout" otherwise.
        if (p != null && m != null) {
            // Clears the old content of m and j first, so a repeated show does not stack a second
            // ad on top of the first.
            m.removeAllViews();
            if (j != null){
                j.removeAllViews();
            }
            // The mode checks run in order, so if p reports more than one mode, the first match
            // wins.
            if (p.isShowInterstitialImage()) {
                // 广告采用纯图片展示模式
                tp.a(new Runnable() {
                    @Override
                    public void run() {
                        if (p != null) {
                            // The same URL and path give both the bitmap and the path string; that
                            // path is later passed to setClickInfo and bindImage.
                            final String path = tx.a(a(), p.getImgUrl());
                            final Bitmap image = tx.a(a(), p.getImgUrl(),
                                path);
                            // If the bitmap cannot be loaded, this mode stops without logging,
                            // unlike the icon-and-text mode below.
                            if (image != null) {
                                tp.d(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (p != null && m != null) {
                                            int imageWidth = image.getWidth();
                                            int imageHeight = image.getHeight();
                                            // View type 61 selects the full-screen branch; every
                                            // other type in this mode uses the fitted ad size.
                                            boolean isFullScreen = p.getViewType() == 61;
                                            if (isFullScreen) {
                                                // 全屏展示模式
                                                fitFullScreenSize(imageWidth, imageHeight);

                                                // 广告显示区域修正
                                                p.setAdZoomScale(imageWidth, imageHeight, n, o);
                                                // 设置广告点击事件区域位置信息
                                                p.setClickInfo(2, imageWidth, imageHeight, n, o, p.getImgUrl(), path);
                                                splashImageView = new SplashImageView(InterstitialAd.this);
                                                m.addView(splashImageView);
                                                splashImageView.bindImage(path, p);
                                            } else {
                                                // 精确适应广告宽高模式
                                                fitAdSize(imageWidth, imageHeight);
                                                // 广告显示区域修正
                                                p.setAdZoomScale(imageWidth, imageHeight, n, o);
                                                // 设置广告点击事件区域位置信息
                                                p.setClickInfo(2, imageWidth, imageHeight, n, o, p.getImgUrl(), path);
                                                imageView = new InterstitialImageView(InterstitialAd.this);
                                                m.addView(imageView);
                                                imageView.bindImage(path, p);
                                            }
                                            // Called only after the view has been added, and only
                                            // on the success path; the failure branch below logs
                                            // instead.
                                            a(j);
                                        } else {
                                            tz.f("DSP", "<广告展示>展示插屏纯图广告失败, " + (p == null ? "ZZAdEntity" : "ItemLayout") + "为空!");
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            } else if (p.isShowInterstitialImageAndText()) {
                // 广告采用图文模式展示，需要首先展示图标
                if (m != null) {
                    tp.a(new Runnable() {
                        @Override
                        public void run() {
                            if (p != null) {
                                final String path = tx.a(a(), p.getIconUrl());
                                final Bitmap image = tx.a(a(), p.getIconUrl(), path);
                                if (image == null) {
                                    tz.f("DSP", "<广告展示>展示插屏图文广告失败, 加载图片[" + p.getImgUrl() + "]失败!");
                                } else {
                                    tp.d(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (p != null && m != null) {
                                                int width = image != null ? image.getWidth() : -1;
                                                int height = image != null ? image.getHeight() : -1;
                                                // 指定DSP的广告需要单独进行分辨率判断
                                                boolean isUseDsp = false;
                                                // DSPs matched by rk.b need an icon wider than 100
                                                // px that is not square. For example, a 120x120 icon
                                                // fails, so the ad is moved to view type 2 and
                                                // handed to BannerManager. The return then skips
                                                // a(j). Other DSPs need both sides over 240 px:
                                                // 300x200 fails and falls to the icon-and-text
                                                // layout.
                                                if (rk.b(p.getDspId())) {
                                                    isUseDsp = width > 100 && width != height;
                                                    if (!isUseDsp) {
                                                        // 方图或者宽度过小的图片改用横幅广告展示
                                                        p.setViewType(2);
                                                        BannerManager.getInstance().show(p);
                                                        return;
                                                    }
                                                } else {
                                                    // 判断广告分辨率，决定采用面板模式还是图文模式进行展示
                                                    isUseDsp = width > 240 && height > 240;
                                                }
                                                if (isUseDsp) {
                                                    // 广告中间展示，需要纠正广告尺寸大小
                                                    if (p.getViewType() == 62) {
                                                        // 广告采用全屏展示模式
                                                        fitFullScreenSize(width, height);
                                                        // 广告显示区域修正
                                                        p.setAdZoomScale(width, height, n, o);
                                                        // 设置广告点击事件区域位置信息
                                                        p.setClickInfo(2, width, height, n, o, p.getIconUrl(), path);
                                                        splashImageView = new SplashImageView(InterstitialAd.this);
                                                        m.addView(splashImageView);
                                                        splashImageView.bindImage(path, p);
                                                    } else {
                                                        // 广告以适应分辨率进行展示
                                                        fitAdSize(width, height);
                                                        // 广告显示区域修正
                                                        p.setAdZoomScale(width, height, n, o);
                                                        // 设置广告点击事件区域位置信息
                                                        p.setClickInfo(2, width, height, n, o, p.getIconUrl(), path);
                                                        imageView = new InterstitialImageView(InterstitialAd.this);
                                                        m.addView(imageView);
                                                        imageView.bindImage(path, p);
                                                    }
                                                } else {
                                                    // 广告左右展示，需要设置广告尺寸
                                                    p.setViewType(42);
                                                    fitAdSize(0, 0);
                                                    // 直接现在图片按照指定大小填充设置即可
                                                    p.setClickInfo(3, width, height, 0, 0, p.getIconUrl(), path);
                                                    imageAndTextView = new InterstitialImageAndTextView(InterstitialAd.this);
                                                    m.addView(imageAndTextView);
                                                    // imageAndTextView was just assigned, so this check
                                                    // always passes.
                                                    if (imageAndTextView != null) {
                                                        imageAndTextView.bindData(image, p);
                                                    }
                                                }
                                                a(j);
                                            } else {
                                                tz.f("DSP", "<广告展示>展示插屏图文广告失败, " + (p == null ? "ZZAdEntity" : "ItemLayout") + "为空!");
                                            }
                                        }
                                    });
                                }
                            } else {
                                // The log text names the plain-image mode even though this is the
                                // icon-and-text path.
                                tz.f("DSP", "<广告展示>展示插屏纯图广告失败, 广告信息对象为空!");
                            }
                        }
                    });
                }
            } else if (p.isShowInterstitialHtml()) {
                // 广告采用HTML展示模式, 广告尺寸按照广告宽高计算
                fitAdSize(p.getWidth(), p.getHeight());
                // Click type 6, with no image URL or path, because there is no local image.
                p.setClickInfo(6, p.getWidth(), p.getHeight(), n, o, null, null);
                htmlView = new InterstitialHtmlView(this);
                htmlView.loadEntity(p);
                if (m != null) {
                    m.addView(htmlView);
                    a(j);
                } else {
                    tz.f("DSP", "<广告展示>展示插屏Html广告失败, mItemLayout为空!");
                }
            } else {
                // Reached when p reports none of the three modes; the view type and the whole
                // entity are logged so the case can be found.
                tz.f("DSP", "<广告展示>显示插屏广告View失败, 不支持的广告样式[" + p.getViewType() + "], 广告信息::->" + p.toString());
            }
        } else {
            tz.f("DSP", "<广告展示>展示插屏广告失败, " + (p == null ? "ZZAdEntity" : "ItemLayout") + "为空!");
        }
    }

    /**
     * 期望广告大小计算方式，以设备自然方向最小宽度为基准，并且乘以0.9的比例保证自适应设备大小
     *
     * @param adPictureWidth  广告图片宽度
     * @param adPictureHeight 广告图片高度
     */
    public void fitAdSize(int adPictureWidth, int adPictureHeight) {
        // Defaults give a 3:2 ratio, used when either picture side is zero or negative, as the
        // call fitAdSize(0, 0) does.
        int adefualtwidth = 330;
        int adefualtheight = 220;
        if (adPictureWidth > 0 && adPictureHeight > 0) {
            adefualtwidth = adPictureWidth;
            adefualtheight = adPictureHeight;
        }
        // 首先获取设备屏幕分辨率
        int[] deviceSize = tu.f(this.a());
        // 根据广告期望分辨率按照宽度进行自适应设置
        int fitWidth = Math.min(deviceSize[0], deviceSize[1]);
        // 期望广告大小按照设备宽度进行自适应, 按照屏幕宽度0.9进行控制, 其他屏幕按照图片比例进行处理
        n = (int) (fitWidth * 0.9);
        // The width is 0.9 of the shorter screen side, and the height keeps the picture ratio with
        // integer division. On a 1080x1920 device with a 600x400 picture: n = 972, o = 972*400/600
        // = 648, which stays under 1536 (0.8 of 1920).
        o = n * adefualtheight / adefualtwidth;
        // 高度不超过屏幕高度的0.8
        if (o > deviceSize[1] * 0.8) {
            o = (int) (deviceSize[1] * 0.8);
            n = o * adefualtwidth / adefualtheight;
        }
        tz.b("DSP_INTERSTITIAL", "<广告展示>展示插屏广告区域期望大小[" + adefualtwidth + "x" + adefualtheight + "]" + ", 真实大小[" + n + "x" + o + "]");
    }

    /**
     * 采用全屏显示模式，以设备自然方向宽度为基准，按照广告宽高比例计算显示区域
     *
     * @param maxWidth  广告图片期望宽度
     * @param maxHeight 广告图片期望高度
     */
    public void fitFullScreenSize(int maxWidth, int maxHeight) {
        // Defaults of 330x285 apply when either side is not positive.
        int fitWidth = 330;
        int fitHeight = 285;
        if (maxWidth > 0 && maxHeight > 0) {
            fitWidth = maxWidth;
            fitHeight = maxHeight;
        }
        // 首先获取设备屏幕分辨率
        int[] deviceSize = tu.f(this.a());
        // 最大正向展示分辨率为设备自然模式宽度
        n = Math.min(deviceSize[0], deviceSize[1]);
        // Fills the shorter screen side exactly. A 720x1280 picture on 1080x1920 gives o =
        // 1080*1280/720 = 1920, which equals the height, so it is not capped.
        o = n * fitHeight / fitWidth;
        // If the scaled height would pass deviceSize[1], the height is pinned to it and the width
        // is scaled back by the picture ratio.
        if (o > deviceSize[1]) {
            o = deviceSize[1];
            n = o * fitWidth / fitHeight;
        }
        tz.b("DSP_INTERSTITIAL", "<广告展示>展示插屏[全屏]广告区域期望大小[" + fitWidth + "x" + fitHeight + "]" + ", 真实大小[" + n + "x" + o + "]");
    }

    /**
     * 按照广告实际宽高尺寸设置广告显示区域
     *
     * @param maxWidth  广告图片期望宽度
     * @param maxHeight 广告图片期望高度
     */
    public void adjustZoomSize(int maxWidth, int maxHeight) {
        // The actual-size path is taken only for positive sizes and a DSP id matched by rk.b;
        // every other case uses fitAdSize.
        if (maxWidth > 0 && maxHeight > 0 &&
                p != null && rk.b(p.getDspId())) {
            // 指定DSP的广告采用广告实际尺寸
            // 首先获取设备屏幕分辨率
            int[] deviceSize = tu.f(this.a());
            // 最小设备分辨率
            int minDeviceSize = deviceSize.length > 1 ? Math.min(deviceSize[0], deviceSize[1]) : 0;
            // Guards against a size array with fewer than two entries; zeros then send the call to
            // fitAdSize.
            int maxDeviceSize = deviceSize.length > 1 ? Math.max(deviceSize[0], deviceSize[1]) : 0;
            // 广告尺寸超出设备分辨率时按比例缩小
            if (minDeviceSize > 0 && maxDeviceSize > 0) {
                n = maxWidth;
                o = maxHeight;
                // Scales first to fit the shorter screen side. For a 1200x800 ad on 1080x1920 the
                // factor is 1080/1200 = 0.9, so 720.0 goes to uh.a with the old height, and n
                // becomes 1080.
                if (n > minDeviceSize) {
                    o = uh.a(o * ((float) minDeviceSize / n), o);
                    n = minDeviceSize;
                }
                // Runs after the width step on the already reduced height, so a too-tall ad is
                // limited by the longer screen side.
                if (o > maxDeviceSize) {
                    n = uh.a(n * ((float) maxDeviceSize / o), n);
                    o = maxDeviceSize;
                }
                tz.b("DSP_INTERSTITIAL", "<广告展示>展示插屏[广告真实大小]广告区域期望大小[" + maxWidth + "x" + maxHeight + "]" + ", 真实大小[" + n + "x" + o + "]");
            } else {
                fitAdSize(maxWidth, maxHeight);
            }
        } else {
            // 其他回退到原来的按照屏幕自适应
            fitAdSize(maxWidth, maxHeight);
        }
    }

    @Override
    public void b() {
        // The superclass cleanup runs first, then each view that was created is released; a view
        // stays null until its mode has been shown.
        super.b();
        if (imageView != null) {
            imageView.release();
        }
        if (imageAndTextView != null) {
            imageAndTextView.release();
        }
        if (htmlView != null) {
            htmlView.release();
        }
    }
}
