/*
 * Builds an icon-and-text banner: a horizontal row holding a rounded icon and a column with a bold
 * one-line title over a two-line description, alongside the shared close view and an action
 * button. initViews builds every view once in the constructor. showContent first lets bindEntity
 * set up the action button, then fills in the bitmap and text. release clears the base views, then
 * the icon and text views.
 */
package com.zz.sdk.core.banner;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.ScreenScaleUtils;
import com.bytedance.bdtracker.ViewUtils;
import com.zz.sdk.core.common.dsp.ZZAdEntity;
import com.zz.sdk.core.common.view.RoundImageView;

public class BannerImageAndTextView extends BaseBannerView {

    private RoundImageView imageView;
    private TextView titleView;
    private TextView descView;

    public BannerImageAndTextView(BannerController controller) {
        super(controller);
        initViews();
    }

    private void initViews() {
        // The close view and action button are added before the row, so the row draws over them;
        // the row's side padding keeps its content clear of their widths.
        addView(closeView);

        initActionButton(Color.parseColor("#1955A6"), Color.parseColor("#10000000"), Color.parseColor("#40000000"));
        addView(actionButton);

        container = new LinearLayout(getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Left padding equals the close view's 40-unit scaled width set in the base constructor;
        // right padding reserves the action button's width, which bindEntity narrows to padding
        // when the button is hidden.
        container.setPadding(closeView.getLayoutParams().width, 0, actionButton.getLayoutParams().width, 0);

        container.setGravity(Gravity.CENTER_VERTICAL);
        imageView = new RoundImageView(getContext());
        // The icon is a square of 80 scaled units.
        int iconSize = ScreenScaleUtils.scaleX(getContext(), 80);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(iconSize, iconSize));
        container.addView(imageView);

        LinearLayout textLayout = new LinearLayout(getContext());
        // Registers the text layout as a click area with this view as the second argument.
        controller.bindClickArea(textLayout, this, false);
        textLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // padding is the base class's 11 units after scaling in its constructor.
        textLayout.setPadding(padding, 0, padding / 2, 0);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(getContext());
        titleView.setMaxLines(1);
        // The title uses scaled size 27 and the description 22; showContent gives the description
        // 27 when there is no title.
        ScreenScaleUtils.setScaledTextSize(titleView, 27);
        titleView.setTextColor(Color.parseColor("#000000"));
        if (titleView.getPaint() != null) {
            titleView.getPaint().setFakeBoldText(true);
        }
        textLayout.addView(titleView);
        descView = new TextView(getContext());
        descView.setPadding(0, ScreenScaleUtils.scaleX(getContext(), 6), 0, 0);
        ScreenScaleUtils.setScaledTextSize(descView, 22);
        descView.setMaxLines(2);
        descView.setTextColor(Color.parseColor("#777777"));
        textLayout.addView(descView);
        container.addView(textLayout);
        addView(container);
    }

    public void showContent(Bitmap bitmap, ZZAdEntity entity) {
        bindEntity(entity);

        ViewUtils.setImageBitmap(imageView, bitmap);

        if (entity != null) {
            // Without a title, the title view is removed and the description takes the title's
            // size and black color, so it reads as the main line.
            if (TextUtils.isEmpty(entity.getTitle())) {
                titleView.setVisibility(GONE);
                ScreenScaleUtils.setScaledTextSize(descView, 27);
                descView.setTextColor(Color.parseColor("#000000"));
            } else {
                titleView.setText(TextUtils.isEmpty(entity.getTitle()) ? "" : Html.fromHtml(entity.getTitle()));
            }

            // An empty description hides its view; when both are empty, only the icon remains in
            // the row.
            if (TextUtils.isEmpty(entity.getDesc())) {
                descView.setVisibility(GONE);
            } else {
                descView.setText(TextUtils.isEmpty(entity.getDesc()) ? "" : Html.fromHtml(entity.getDesc()));
            }
        }

    }

    @Override
    public void release() {
        // Base views are released first, which also nulls the controller; the icon and text views
        // follow.
        super.release();
        ViewUtils.releaseView(imageView);
        imageView = null;

        ViewUtils.releaseView(titleView);
        titleView = null;

        ViewUtils.releaseView(descView);
        descView = null;
    }
}
