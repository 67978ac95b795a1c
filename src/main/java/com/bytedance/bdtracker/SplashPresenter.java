package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ak.torch.core.ad.AdItem;

/**
 * The torch splash in the caller's container (SplashAdController): prepare() marks when the wait
 * began, load(item) shows the ad's image over the container (listener onStart) and reports its
 * show and taps, close() takes it away (listener onFinish with the ad's key).
 */
final class SplashPresenter {
    private Activity activity;
    private FrameLayout container;
    private ErrorFinishListener listener;
    private long startTime;
    private AdSourceLoaderApi loader;
    private AdItem item;
    private View adView;
    private final TouchPoints touchPoints = new TouchPoints();

    SplashPresenter(Activity activity, FrameLayout container, ErrorFinishListener listener, int splashType) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
    }

    void prepare() {
        startTime = Clock.now();
    }

    long getStartTime() {
        return startTime;
    }

    /** The loader of the ad to show, dropped on release. */
    void attachLoader(AdSourceLoaderApi loader) {
        this.loader = loader;
    }

    void load(final AdItem item) {
        if (container == null) {
            return;
        }
        this.item = item;
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.load(item.getRenderData().optString("contentimg"), image);
        image.setOnTouchListener(touchPoints);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.getAdConfig().reportClick(activity, view, touchPoints.down, touchPoints.up);
            }
        });
        container.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adView = image;
        item.getAdConfig().reportShow(image, true, 0);
        if (listener != null) {
            listener.onStart();
        }
    }

    void close() {
        if (adView != null) {
            container.removeView(adView);
            adView = null;
            item.getAdConfig().reportClose(0);
            if (listener != null) {
                listener.onFinish(item.getKey());
            }
        }
    }

    void release() {
        if (adView != null) {
            container.removeView(adView);
        }
        adView = null;
        loader = null;
        activity = null;
        container = null;
        listener = null;
    }
}
