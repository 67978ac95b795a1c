/*
 * Builds a text-only banner: a horizontal row with a bold one-line title over a two-line
 * description, plus the action button and the shared close view. The action button is added first
 * and the close view last, so the close view draws over the rest. showEntity lets bindEntity set
 * up the action button, then fills or hides the two text views. release frees the base views, then
 * the text views.
 */
package com.zz.sdk.core.banner;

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

public class BannerTextView extends BaseBannerView {

    private TextView titleView;
    private TextView descView;

    public BannerTextView(BannerController controller) {
        super(controller);
        initViews();
    }

    private void initViews() {
        // The arguments are the text color, the normal background and the pressed background.
        initActionButton(Color.parseColor("#FFFFFF"), Color.parseColor("#14A7F3"), Color.parseColor("#8014A7F3"));
        addView(actionButton);

        container = new LinearLayout(getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Left padding is 10 unscaled pixels; right padding reserves the action button's width,
        // which bindEntity narrows to padding when the button is hidden.
        container.setPadding(10, 0, actionButton.getLayoutParams().width, 0);

        container.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout textLayout = new LinearLayout(getContext());
        // The text column is registered as a click area with this banner as the second argument.
        controller.bindClickArea(textLayout, this, false);
        textLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textLayout.setPadding(padding, 0, padding / 2, 0);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(getContext());
        titleView.setMaxLines(1);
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
        descView.setTextColor(Color.parseColor("#8E8E8E"));
        textLayout.addView(descView);
        container.addView(textLayout);
        addView(container);

        addView(closeView);
    }

    public void showEntity(ZZAdEntity entity) {
        bindEntity(entity);

        if (entity != null) {
            // With no title, the description takes the title's size 27 and black color, so it
            // stands alone as the main line.
            if (TextUtils.isEmpty(entity.getTitle())) {
                titleView.setVisibility(GONE);
                ScreenScaleUtils.setScaledTextSize(descView, 27);
                descView.setTextColor(Color.parseColor("#000000"));
            } else {
                // Title and description go through Html.fromHtml, so simple markup in them is
                // rendered as styled text.
                titleView.setText(Html.fromHtml(entity.getTitle()));
            }

            if (TextUtils.isEmpty(entity.getDesc())) {
                descView.setVisibility(GONE);
            } else {
                descView.setText(Html.fromHtml(entity.getDesc()));
            }
        }

    }

    @Override
    public void release() {
        // Base release runs first and nulls the controller; the text views are released after it.
        super.release();
        ViewUtils.releaseView(titleView);
        titleView = null;

        ViewUtils.releaseView(descView);
        descView = null;
    }
}
