/*
 * Shows a full-image banner: a vertical layout holds an image view sized to the controller's ad
 * size, with the close view and action button added on top. showImage loads the cached image file
 * with Picasso. For DSP type 4 entities that carry a title or description, it adds a text strip
 * under the image, then lets bindEntity set up the action button. Each view inside the content
 * layout is registered as a click area with contentLayout as the second argument, while
 * contentLayout itself passes null.
 */
package com.zz.sdk.core.banner;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.ScreenScaleUtils;
import com.bytedance.bdtracker.ViewUtils;
import com.squareup.picasso.Picasso;
import com.zz.sdk.core.common.dsp.ZZAdEntity;

import java.io.File;

public class BannerImageView extends BaseBannerView {

    public static final int ID_IMAGE_VIEW = 143230244;

    private ImageView imageView;
    private LinearLayout contentLayout;
    private LinearLayout textContainer;
    private TextView titleView;
    private TextView descView;
    /**
     * Path of the image file last given to showImage; empty until then.
     */
    public String imagePath = "";

    public BannerImageView(BannerController controller) {
        super(controller);
        initViews();
    }

    private void initViews() {
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        controller.bindClickArea(contentLayout, null, false);
        // The content layout fills this view and holds the image and, when added, the text strip.
        addView(contentLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        imageView = new ImageView(getContext());
        imageView.setId(ID_IMAGE_VIEW);
        controller.bindClickArea(imageView, contentLayout, false);
        contentLayout.addView(imageView);

        // The close view and action button are added after the content layout, so they draw over
        // the image.
        addView(closeView);

        initActionButton(Color.parseColor("#FFEC1A"), Color.parseColor("#40000000"), Color.parseColor("#80000000"));
        addView(actionButton);
    }

    private void addTextViews() {
        // pd is 10 scaled units: the strip gets 2*pd padding on each side and pd at top and
        // bottom, on a white background.
        int pd = ScreenScaleUtils.scaleX(getContext(), 10);
        textContainer = new LinearLayout(getContext());
        textContainer.setPadding(pd * 2, pd, pd * 2, pd);
        textContainer.setBackgroundColor(Color.WHITE);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        controller.bindClickArea(textContainer, contentLayout, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textContainer.setLayoutParams(params);
        contentLayout.addView(textContainer);

        titleView = new TextView(getContext());
        titleView.setPadding(0, 0, 0, pd / 2);
        titleView.setMaxLines(1);
        controller.bindClickArea(titleView, contentLayout, false);
        titleView.setTextColor(Color.parseColor("#787878"));
        // The title size is in sp, while the description uses the scaled size 31.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        textContainer.addView(titleView);

        descView = new TextView(getContext());
        controller.bindClickArea(descView, contentLayout, false);
        descView.setTextColor(Color.parseColor("#787878"));
        ScreenScaleUtils.setScaledTextSize(descView, 31);
        descView.setMaxLines(1);
        textContainer.addView(descView);
    }

    public void showImage(String filePath, ZZAdEntity entity) {
        if (imageView != null) {
            this.imagePath = filePath;
            // Picasso loads the file into the image view, which is then sized to the controller's
            // adWidth and adHeight, so layoutSize must already have run.
            Picasso.with(getContext()).load(new File(filePath)).into(imageView);
            if (controller != null) {
                imageView.setLayoutParams(new LinearLayout.LayoutParams(controller.getAdWidth(), controller.getAdHeight()));
            }
        }

        // entity is used here without a null check, so callers must pass a non-null entity. The
        // text strip is added only for DSP type 4 when a title or description is present.
        if (entity.getDspType() == 4 && (!TextUtils.isEmpty(entity.getTitle()) || !TextUtils.isEmpty(entity.getDesc()))) {
            addTextViews();
            // When only one of the two texts is present, it goes into the description view and the
            // title view stays empty; for example, title "Sale" with no description shows "Sale"
            // in descView.
            if (TextUtils.isEmpty(entity.getTitle()) || TextUtils.isEmpty(entity.getDesc())) {
                descView.setText(!TextUtils.isEmpty(entity.getTitle()) ? entity.getTitle() : entity.getDesc());
            } else {
                titleView.setText(entity.getTitle());
                descView.setText(entity.getDesc());
            }
        }

        // bindEntity runs last, after the image and text are in place, to set up or hide the
        // action button.
        bindEntity(entity);
    }

    @Override
    public void release() {
        // Each view is released only if it exists; textContainer and its text views exist only
        // after addTextViews has run.
        super.release();
        if (imageView != null) {
            ViewUtils.releaseView(imageView);
            imageView = null;
        }
        if (titleView != null) {
            ViewUtils.releaseView(titleView);
            titleView = null;
        }
        if (descView != null) {
            ViewUtils.releaseView(descView);
            descView = null;
        }
        if (textContainer != null) {
            ViewUtils.releaseView(textContainer);
            textContainer = null;
        }
    }
}
