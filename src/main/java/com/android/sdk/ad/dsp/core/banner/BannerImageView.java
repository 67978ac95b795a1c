/*
 * Banner that shows an image file, loaded with Picasso at the banner size the callback reports,
 * inside a vertical column, with the close and action buttons layered on top. For entities whose
 * DSP type is 4 and that carry a title or a description, bindData adds a white text block under
 * the image. When only one of the two is present, that text goes in the description line. The text
 * views exist only after that step, so release checks each one for null.
 */
package com.android.sdk.ad.dsp.core.banner;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.bytedance.bdtracker.tv;
import com.bytedance.bdtracker.uj;
import com.squareup.picasso.Picasso;

import java.io.File;

public class BannerImageView extends BaseBannerView {
    /**
     * Id set on the image view in initLayout.
     */
    public static final int IMAGE_VIEW_ID = 143230244;

    private ImageView imageView;
    private TextView titleView;
    private TextView descView;
    private LinearLayout textContainer;
    private LinearLayout contentLayout2;
    /**
     * Path of the last image passed to bindData; empty until then.
     */
    public String imagePath = "";

    public BannerImageView(BannerCallback callback) {
        super(callback);
        initLayout();
    }

    private void initLayout() {
        // contentLayout2 is separate from the inherited contentLayout, which stays null here, so
        // updateActionButton never adjusts its padding.
        contentLayout2 = new LinearLayout(getContext());
        contentLayout2.setOrientation(LinearLayout.VERTICAL);
        callback.bindView(contentLayout2, null, false);
        addView(contentLayout2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        imageView = new ImageView(getContext());
        imageView.setId(IMAGE_VIEW_ID);
        callback.bindView(imageView, contentLayout2,false);
        contentLayout2.addView(imageView);

        // The buttons are added after the content so they are drawn over the image.
        addView(closeButton);

        initActionButton(Color.parseColor("#FFEC1A"), Color.parseColor("#40000000"), Color.parseColor("#80000000"));
        addView(actionButton);
    }

    private void addTextViews() {
        // This local padding, 10 passed through tv.a, shadows the inherited padding field; the
        // horizontal sides use twice its value.
        int padding = tv.a(getContext(), 10);
        textContainer = new LinearLayout(getContext());
        textContainer.setPadding(padding * 2, padding, padding * 2, padding);
        textContainer.setBackgroundColor(Color.WHITE);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        callback.bindView(textContainer, contentLayout2,false);
        LayoutParams textContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        textContainer.setLayoutParams(textContainerParams);
        // The text block follows the image inside the vertical column, so it sits below it.
        contentLayout2.addView(textContainer);

        titleView = new TextView(getContext());
        titleView.setPadding(0, 0, 0, padding / 2);
        titleView.setMaxLines(1);
        callback.bindView(titleView, contentLayout2,false);
        titleView.setTextColor(Color.parseColor("#787878"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
        textContainer.addView(titleView);

        descView = new TextView(getContext());
        callback.bindView(descView, contentLayout2,false);
        descView.setTextColor(Color.parseColor("#787878"));
        tv.a(descView, 31);
        descView.setMaxLines(1);
        textContainer.addView(descView);
    }

    public void bindData(String imagePath, ZZAdEntity adEntity) {
        if (imageView != null) {
            // imagePath must be non-null, since new File throws on null.
            this.imagePath = imagePath;
            Picasso.with(getContext())
                    .load(new File(imagePath))
                    .into(imageView);
            if (callback!=null) {
                // The image is resized to the callback's banner width and height; without a
                // callback it keeps its current layout.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(callback.getBannerWidth(), callback.getBannerHeight()));
            }
        }
        // adEntity is dereferenced here without a null check, so callers must pass one.
        if (adEntity.getDspType() == 4) {
            if (!TextUtils.isEmpty(adEntity.getTitle()) || !TextUtils.isEmpty(adEntity.getDesc())) {
                addTextViews();
                // Example: with both title and desc set, both lines are filled. With only desc,
                // desc goes in descView. With only a title, the title also goes in descView and
                // titleView stays empty.
                if (!TextUtils.isEmpty(adEntity.getTitle()) && !TextUtils.isEmpty(adEntity.getDesc())) {
                    titleView.setText(adEntity.getTitle());
                    descView.setText(adEntity.getDesc());
                } else {
                        descView.setText(TextUtils.isEmpty(adEntity.getTitle()) ? adEntity.getDesc() : adEntity.getTitle());
                }
            }
        }
        // Runs last, after any text views have been added.
        updateActionButton(adEntity);
    }

    @Override
    public void release() {
        super.release();
        // The text views are created only by addTextViews, so each may be null here.
        if (imageView != null) {
            uj.a(imageView);
            imageView = null;
        }
        if (titleView != null) {
            uj.a(titleView);
            titleView = null;
        }
        if (descView != null) {
            uj.a(descView);
            descView = null;
        }
        if (textContainer != null) {
            uj.a(textContainer);
            textContainer = null;
        }
    }
}
