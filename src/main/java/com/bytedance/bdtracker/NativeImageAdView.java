/*
 * Inflates a small native list ad from an image ad bean, places it in an optional container and
 * forwards show, click, close and error events to an optional listener, always passing null as the
 * event argument. The constructor runs initView at once. A null bean reports an error and inflates
 * nothing; otherwise the layout is inflated, attached and wired, then fillData copies the bean's
 * text and images into it. With the three-argument constructor no show event fires during
 * construction, so setListener is what delivers onAdShow to a listener attached later.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrator.mod.ad.NativeImgAdBean;
import com.teltaza.base.utils.image.ImageLoader;
import com.zzdm.ad.R;

public class NativeImageAdView {
    private static final String TAG = "ad#AdNativeImgView";
    private Activity activity;
    private ViewGroup container;
    private View rootView;
    /**
     * Optional; each callback is skipped while this is null, and it is read at event time, so a
     * listener swapped in later receives subsequent clicks and closes.
     */
    private AdNativeImgListener listener;
    private TextView adTextView;

    public View getRootView() {
        return this.rootView;
    }

    public View getMainView() {
        // Returns null until a non-null bean has been passed to a constructor, because only then
        // is rootView inflated.
        return this.rootView != null ? this.rootView.findViewById(R.id.ad_native_main) : this.rootView;
    }

    /**
     * Requires an inflated rootView: fillData dereferences it directly, so calling this after
     * construction with a null bean throws.
     */
    public void bind(NativeImgAdBean dataBean) {
        this.fillData(dataBean);
    }

    public NativeImageAdView(Activity activity, ViewGroup container, NativeImgAdBean dataBean) {
        this(activity, container, dataBean, null);
    }

    /**
     * Fields are assigned before initView because it reads listener and container while building
     * the view.
     */
    public NativeImageAdView(Activity activity, ViewGroup container, NativeImgAdBean dataBean, AdNativeImgListener listener) {
        super();
        this.container = container;
        this.activity = activity;
        this.listener = listener;
        this.initView(dataBean);
    }

    public void setListener(AdNativeImgListener listener) {
        AdNativeImgListener previous = this.listener;
        this.listener = listener;
        // Fires onAdShow once for a newly set listener, and only when an ad view was inflated.
        if (listener != null && listener != previous && this.rootView != null) {
            listener.onAdShow(null);
        }
    }

    private void initView(NativeImgAdBean dataBean) {
        // With no bean nothing is inflated, so getRootView and getMainView return null and
        // hideLabel does nothing.
        if (dataBean == null) {
            if (this.listener != null) {
                this.listener.onAdError(null, "AdNativeImgView data bean is null !");
            }

        } else {
            if (this.listener != null) {
                // Fires before the layout is inflated or attached, and only for a listener given
                // to the constructor.
                this.listener.onAdShow(null);
            }

            if (this.rootView == null) {
                // Inflated with no parent so it can be handed to the container below with that
                // container's own layout params.
                this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.ad_native_list_small, null, false);
            }

            if (this.container != null) {
                // Clearing first leaves this ad as the container's only child.
                this.container.removeAllViews();
                this.container.addView(this.rootView);
            }

            this.getMainView().setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    if (NativeImageAdView.this.listener != null) {
                        NativeImageAdView.this.listener.onAdClick(null);
                    }

                }
            });
            this.adTextView = (TextView) this.rootView.findViewById(R.id.ad_native_text_ad);
            this.adTextView.setVisibility(View.VISIBLE);
            ((ImageView) this.rootView.findViewById(R.id.ad_native_close)).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    if (NativeImageAdView.this.listener != null) {
                        // The listener hears the close before the view is detached; rootView
                        // itself is kept, so the view can be shown again later.
                        NativeImageAdView.this.listener.onAdClose(null);
                    }

                    if (NativeImageAdView.this.container != null) {
                        NativeImageAdView.this.container.removeView(NativeImageAdView.this.rootView);
                    }

                }
            });
            // Always true here, since the null case returned through the first branch.
            if (dataBean != null) {
                this.bind(dataBean);
            }

        }
    }

    private void fillData(NativeImgAdBean dataBean) {
        TextView tv = (TextView) this.rootView.findViewById(R.id.ad_native_title);
        // Each field overwrites the view only when non-empty, so an empty value keeps whatever the
        // layout or an earlier bind left there.
        if (!TextUtils.isEmpty(dataBean.getTitle())) {
            tv.setText(dataBean.getTitle());
        }

        tv = (TextView) this.rootView.findViewById(R.id.ad_native_describtion);
        if (!TextUtils.isEmpty(dataBean.getDescription())) {
            tv.setText(dataBean.getDescription());
        }

        ImageView img = (ImageView) this.rootView.findViewById(R.id.ad_native_icon);
        if (!TextUtils.isEmpty(dataBean.getIconUrl())) {
            ImageLoader.loadImage(this.activity, dataBean.getIconUrl(), img);
        }

        ImageView logoImg = (ImageView) this.rootView.findViewById(R.id.ad_native_originlogo);
        // A logo URL takes priority over the bitmap; with neither, the logo view is left
        // unchanged.
        if (!TextUtils.isEmpty(dataBean.getLogoUrl())) {
            ImageLoader.loadImageWithOptions(this.activity, dataBean.getLogoUrl(), logoImg, ImageLoader.getDefaultOptions());
        } else if (dataBean.getLogo() != null) {
            ImageLoader.loadBitmap(this.activity, dataBean.getLogo(), logoImg);
        }

        TextView logoTV = (TextView) this.rootView.findViewById(R.id.ad_native_originName);
        if (!TextUtils.isEmpty(dataBean.getOriginName())) {
            logoTV.setText(dataBean.getOriginName());
        }

    }

    public void hideLabel() {
        // Null until a view has been inflated, which makes this a no-op for a null bean.
        if (this.adTextView != null) {
            this.adTextView.setVisibility(View.GONE);
        }

    }
}
