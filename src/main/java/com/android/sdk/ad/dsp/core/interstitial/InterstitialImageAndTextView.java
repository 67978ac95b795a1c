/*
 * Lays out a text-and-icon interstitial inside an off-white vertical panel. The panel holds a
 * gradient header row with an icon and a bold title of up to two lines, a scrollable description
 * of up to three lines, and a full-width bold action button. The panel sits in contentLayout
 * together with the close button. bindData fills these views from the ad entity and an icon
 * bitmap, uses the title when the description is empty, and then sizes the panel to the host's ad
 * dimensions. The text block, the description and the action button are registered with the host
 * as click views.
 */
package com.android.sdk.ad.dsp.core.interstitial;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.bytedance.bdtracker.tu;
import com.bytedance.bdtracker.tv;
import com.bytedance.bdtracker.uj;

public class InterstitialImageAndTextView extends BaseInterstitialView {

    private LinearLayout infoLayout;

    private LinearLayout imageRow;
    private ImageView imageView;
    private TextView titleView;

    private LinearLayout textLayout;
    private TextView descView;

    public InterstitialImageAndTextView(InterstitialAd activity) {
        super(activity);
        // -1 equals MATCH_PARENT for the button width used below, so the button spans
        // operationLayout. It must be set before initLayout reads it.
        maxButtonWidth = -1;
        initLayout();
    }

    private void initLayout() {
        // normalSpace is reused for the header row padding, the title's left gap and the
        // description padding, so changing it moves all of them together.
        int normalSpace = tv.a(getContext(), 28);

        contentLayout = new RelativeLayout(getContext());

        infoLayout = new LinearLayout(getContext());
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        infoLayout.setBackgroundColor(Color.parseColor("#FCFCFC"));

        textLayout = new LinearLayout(getContext());
        tu.f(getContext());
        textLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        host.bindClickView(textLayout, contentLayout, false);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        imageRow = new LinearLayout(getContext());
        GradientDrawable bgDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor("#2B89EC"), Color.parseColor("#26CEFF")});

        uj.a(imageRow, bgDrawable);

        imageRow.setOrientation(LinearLayout.HORIZONTAL);
        imageRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        imageRow.setGravity(Gravity.CENTER_VERTICAL);
        imageRow.setPadding(normalSpace, normalSpace, normalSpace, normalSpace);

        imageView = new ImageView(getContext());
        int imgWidth = tv.a(getContext(),95);
        // Square icon: width and height share imgWidth.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgWidth));
        imageRow.addView(imageView);

        titleView = new TextView(getContext());
        titleView.setMaxLines(2);
        // Left padding only, so the title sits beside the icon with a gap.
        titleView.setPadding(normalSpace, 0, 0, 0);
        titleView.setTextColor(Color.parseColor("#FFFFFF"));
        tv.a(titleView, 34);

        //设置文字粗体
        if(titleView.getPaint() != null){
            titleView.getPaint().setFakeBoldText(true);
        }
        imageRow.addView(titleView);

        textLayout.addView(imageRow);

        descView = new TextView(getContext());
        descView.setMaxLines(3);
        host.bindClickView(descView, contentLayout, false);
        descView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        int defaultSpace = tv.a(getContext(), 33);
        // Asymmetric padding: left and bottom use normalSpace, top and right use defaultSpace.
        descView.setPadding(normalSpace, defaultSpace, defaultSpace, normalSpace);
        tv.a(descView, 28);
        descView.setTextColor(Color.parseColor("#666666"));
        // With at most three visible lines and a scrolling movement method, longer text scrolls
        // inside the view instead of growing it.
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());

        textLayout.addView(descView);

        infoLayout.addView(textLayout);

        operationLayout = new LinearLayout(getContext());
        operationLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        operationLayout.setPadding(defaultSpace, defaultSpace, defaultSpace, defaultSpace);
        operationLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // Creates actionButton through the base method. contentLayout was assigned above, which
        // the base binding requires.
        initActionButton(false, Color.parseColor("#FFFFFF"), Color.parseColor("#46A3FF"), Color.parseColor("#2683E5"));

        //设置文字粗体
        if(actionButton.getPaint() != null){
            actionButton.getPaint().setFakeBoldText(true);
        }
        // Width -1 (MATCH_PARENT) and a fixed tv.b height. These params replace any the button had
        // before.
        operationLayout.addView(actionButton, new LinearLayout.LayoutParams(maxButtonWidth, tv.b(getContext(), 70)));
        infoLayout.addView(operationLayout);

        // infoLayout is added before closeLayout, so the close button draws on top of it.
        contentLayout.addView(infoLayout);

        if (closeLayout != null) {
            contentLayout.addView(closeLayout);
        }

        addView(contentLayout);
    }

    /**
     * bindEntity may hide operationLayout. The direct setText at the end still writes the entity's
     * action text, even when that text is empty.
     */
    public void bindData(Bitmap appIcon, ZZAdEntity entity) {
        bindEntity(entity);
        uj.a(imageView, appIcon);

        if (entity != null) {
            if (titleView != null) {
                titleView.setText(TextUtils.isEmpty(entity.getTitle()) ?
                        "" : Html.fromHtml(entity.getTitle()));
            }

            if (descView != null) {
                String text = "";
                // Example: an empty desc with title "A" shows "A" in both views. Both strings pass
                // through Html.fromHtml, so any markup in them is rendered.
                if (TextUtils.isEmpty(entity.getDesc())) {
                    text = entity.getTitle();
                } else {
                    text = entity.getDesc();
                }
                descView.setText(TextUtils.isEmpty(text) ? "" : Html.fromHtml(text));
            }

            if (actionButton != null) {
                actionButton.setText(entity.getActionBtnText());
            }
        }

        if (infoLayout != null) {
            // Needs host, so call this before release. The panel takes the ad width and height as
            // a fixed RelativeLayout size.
            infoLayout.setLayoutParams(new RelativeLayout.LayoutParams(host.getAdWidth(), host.getAdHeight()));
        }
    }

    @Override
    public void release() {
        // Base release clears closeLayout, actionButton, operationLayout and host; this class's
        // own views are cleared afterwards.
        super.release();

        uj.a(imageView);
        imageView = null;

        uj.a(titleView);
        titleView = null;

        if(descView != null){
            // The scrolling movement method is removed before the reference is cleared.
            descView.setMovementMethod(null);
            uj.a(descView);
            descView = null;
        }

        uj.a(imageRow);
        imageRow = null;

        uj.a(textLayout);
        textLayout = null;
    }
}
