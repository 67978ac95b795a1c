/*
 * Banner ad view with an icon, a one-line title and a description of up to two lines, set in a
 * horizontal row between the close button and the action button. The constructor builds the whole
 * view tree once, bindData fills it from an ad entity, and release clears the view fields.
 */
package com.android.sdk.ad.dsp.core.banner;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.view.RoundImageView;
import com.bytedance.bdtracker.tv;
import com.bytedance.bdtracker.uj;

public class BannerImageAndTextView extends BaseBannerView {

    private RoundImageView imageView;
    private TextView titleView;
    private TextView descView;

    public BannerImageAndTextView(BannerCallback callback) {
        super(callback);
        initLayout();
    }

    private void initLayout() {
        // Both buttons are added before contentLayout, and their layout param widths are read
        // below, so both must already have layout params at this point.
        addView(closeButton);
        initActionButton(Color.parseColor("#1955A6"), Color.parseColor("#10000000"), Color.parseColor("#40000000"));
        addView(actionButton);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The left and right padding equal the close and action button widths, which keeps the
        // icon and text clear of the buttons at either edge.
        contentLayout.setPadding(closeButton.getLayoutParams().width, 0,
                actionButton.getLayoutParams().width, 0);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);

        imageView = new RoundImageView(getContext());
        int imageViewSize = tv.a(getContext(), 80);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(imageViewSize, imageViewSize));
        contentLayout.addView(imageView);

        LinearLayout textView = new LinearLayout(getContext());
        callback.bindView(textView, this, false);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The base class padding separates the text from the icon, and half of it sits on the
        // right before the action button's own padding.
        textView.setPadding(padding, 0, padding / 2, 0);
        textView.setOrientation(LinearLayout.VERTICAL);
        textView.setGravity(Gravity.CENTER_VERTICAL);

        titleView = new TextView(getContext());
        titleView.setMaxLines(1);
        tv.a(titleView, 27);
        titleView.setTextColor(Color.parseColor("#000000"));
        if (titleView.getPaint() != null) {
            titleView.getPaint().setFakeBoldText(true);
        }
        textView.addView(titleView);

        descView = new TextView(getContext());
        descView.setPadding(0, tv.a(getContext(), 6), 0, 0);
        tv.a(descView, 22);
        descView.setMaxLines(2);
        descView.setTextColor(Color.parseColor("#777777"));
        textView.addView(descView);

        contentLayout.addView(textView);

        addView(contentLayout);
    }

    public void bindData(Bitmap icon, ZZAdEntity adEntity) {
        // The button and the icon are updated even when adEntity is null; the text views are
        // changed only for a non-null entity.
        updateActionButton(adEntity);
        uj.a(imageView, icon);
        if (adEntity != null) {
            // Without a title, the description takes the title's text size argument and black
            // color, so it reads as the headline.
            if (TextUtils.isEmpty(adEntity.getTitle())) {
                titleView.setVisibility(GONE);
                tv.a(descView, 27);
                descView.setTextColor(Color.parseColor("#000000"));
            } else {
                titleView.setText(TextUtils.isEmpty(adEntity.getTitle()) ? "" : Html.fromHtml(adEntity.getTitle()));
            }
            // A view set to GONE here is never made visible again by this class, so a later
            // bindData that has text leaves it hidden.
            if (TextUtils.isEmpty(adEntity.getDesc())) {
                descView.setVisibility(GONE);
            } else {
                descView.setText(TextUtils.isEmpty(adEntity.getDesc()) ? "" : Html.fromHtml(adEntity.getDesc()));
            }
        }
    }

    @Override
    public void release() {
        // Base cleanup runs first; each view field is then passed to uj.a and set to null, so
        // bindData must not be called after release.
        super.release();
        uj.a(imageView);
        imageView = null;
        uj.a(titleView);
        titleView = null;
        uj.a(descView);
        descView = null;
    }
}
