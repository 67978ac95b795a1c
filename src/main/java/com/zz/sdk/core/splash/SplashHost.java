package com.zz.sdk.core.splash;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.BaseAdView;
import com.bytedance.bdtracker.DeviceUtils;
import com.bytedance.bdtracker.DspImageUtils;
import com.bytedance.bdtracker.DspLogger;
import com.bytedance.bdtracker.TaskExecutor;
import com.zz.sdk.core.common.dsp.ZZAdEntity;

/**
 * Shows a splash (open-screen) DSP ad, view types 61 image, 62 icon and text, 64 HTML, over the
 * whole short side of the screen, and hosts the splash views' clicks and close.
 */
public class SplashHost extends BaseAdView {
    private BaseSplashView splashView;

    public SplashHost(RelativeLayout adRootLayout) {
        super(Gravity.CENTER);
        this.adRootLayout = adRootLayout;
    }

    @Override
    protected void loadAdView() {
        if (adEntity == null)
            return;
        adContainer.removeAllViews();
        if (adRootLayout != null)
            adRootLayout.removeAllViews();
        final int viewType = adEntity.getViewType();
        if (viewType == 64) {
            updateSize(adEntity.getWidth(), adEntity.getHeight());
            SplashHtmlView htmlView = new SplashHtmlView(this);
            show(htmlView);
            htmlView.loadContent(adEntity);
            return;
        }
        if (viewType != 61 && viewType != 62) {
            DspLogger.error2("DSP", "<广告展示>不支持的开屏广告样式[" + viewType + "]");
            return;
        }
        TaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ZZAdEntity entity = adEntity;
                if (entity == null)
                    return;
                final String url = viewType == 61 ? entity.getImgUrl() : entity.getIconUrl();
                final String path = DspImageUtils.getCachePath(getContext(), url);
                final Bitmap bitmap = DspImageUtils.loadBitmap(getContext(), url, path);
                if (bitmap == null) {
                    DspLogger.error2("DSP", "<广告展示>展示开屏广告失败, 加载图片[" + url + "]失败!");
                    return;
                }
                TaskExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adContainer == null)
                            return;
                        if (viewType == 61) {
                            updateSize(bitmap.getWidth(), bitmap.getHeight());
                            entity.setAdZoomScale(bitmap.getWidth(), bitmap.getHeight(), adWidth, adHeight);
                            entity.setClickInfo(2, bitmap.getWidth(), bitmap.getHeight(), adWidth, adHeight, url, path);
                            SplashImageView imageView = new SplashImageView(SplashHost.this);
                            show(imageView);
                            imageView.showImage(path, entity);
                        } else {
                            updateSize(0, 0);
                            entity.setClickInfo(3, bitmap.getWidth(), bitmap.getHeight(), adWidth, adHeight, url, path);
                            SplashImageAndTextView textView = new SplashImageAndTextView(SplashHost.this);
                            show(textView);
                            textView.bind(bitmap, entity);
                        }
                    }
                });
            }
        });
    }

    private void show(BaseSplashView view) {
        splashView = view;
        adContainer.addView(view);
        renderAd(adRootLayout);
    }

    @Override
    public void releaseAd() {
        if (splashView != null)
            splashView.release();
        splashView = null;
        super.releaseAd();
    }

    /** Width is the screen's short side; height keeps the creative's ratio (9:16 when unknown). */
    public void updateSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            width = 9;
            height = 16;
        }
        int[] screen = DeviceUtils.getScreenSize(getContext());
        adWidth = Math.min(screen[0], screen[1]);
        adHeight = Math.min(adWidth * height / width, Math.max(screen[0], screen[1]));
        adContainer.setLayoutParams(new RelativeLayout.LayoutParams(adWidth, adHeight));
    }

    /** The close corner of the splash view closes the ad. */
    public void setContainer(RelativeLayout container) {
        bindCloseButton(container);
    }

    public void setCloseView(TextView closeView) {
        bindCloseButton(closeView);
    }

    public void attachView(View view, View layout, boolean ignoreImgEnable) {
        bindClickArea(view, layout, ignoreImgEnable);
    }

    public int getContentWidth() {
        return getAdWidth();
    }

    public int getContentHeight() {
        return getAdHeight();
    }

    public ZZAdEntity getEntity() {
        return getAdEntity();
    }

    public void openUrl(String url) {
        bindClickUrl(url);
    }
}
