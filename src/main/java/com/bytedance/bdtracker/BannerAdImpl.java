package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.core.ad.AdData;

/**
 * AdApi.createBannerView: cancel() loads one image ad of the space (BannerSizeLoader: the day's
 * offline ad, else the ad server) and shows its image in the container at the gravity; the show
 * and taps are reported (listener onStart), a failure goes to the listener's onError.
 */
public class BannerAdImpl implements BannerAdView, AdLoadCallback<AdData> {
    protected Activity activity;
    private final AdSpace2 space;
    protected ErrorFinishListener listener;
    private FrameLayout container;
    private final int gravity;
    private View adView;
    private final TouchPoints touchPoints = new TouchPoints();

    public BannerAdImpl(Activity activity, AdSpace2 space, ErrorFinishListener listener, FrameLayout container) {
        this(activity, space, listener, container, Gravity.CENTER);
    }

    protected BannerAdImpl(Activity activity, AdSpace2 space, ErrorFinishListener listener, FrameLayout container,
                           int gravity) {
        this.activity = activity;
        this.space = space;
        this.listener = listener;
        this.container = container;
        this.gravity = gravity;
    }

    @Override
    public void cancel() {
        new BannerSizeLoader(new AdRequestBuilder(1).withAdSpace(space), this).load();
    }

    @Override
    public void release() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
        activity = null;
        listener = null;
        container = null;
    }

    @Override
    public void onAdLoaded(AdResponse<AdData> response) {
        show(response.data);
    }

    @Override
    public void onAdBackup(AdResponse<AdData> response) {
        show(response.data);
    }

    @Override
    public void onError(final int code, final String msg) {
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }
        });
    }

    @Override
    public void reportFailure(int platformId, boolean reported, int code, String msg) {
        onError(code, msg);
    }

    private void show(final AdData ad) {
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    return;
                }
                ImageView image = new ImageView(activity);
                image.setAdjustViewBounds(true);
                ImageLoader.load(ad.getAdConfig().getJsonObject().optString("contentimg"), image);
                image.setOnTouchListener(touchPoints);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ad.getAdConfig().reportClick(activity, view, touchPoints.down, touchPoints.up);
                    }
                });
                adView = image;
                place(image, ad);
                ad.getAdConfig().reportShow(image, true, 0);
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
    }

    /** Puts the ad's image on screen. */
    protected void place(View image, AdData ad) {
        container.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }
}
