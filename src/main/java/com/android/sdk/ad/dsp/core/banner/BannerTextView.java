/*
 * Text-only banner: a column with a bold one-line title and a two-line grey description, the
 * action button on the right and the close button on top. bindData hides empty text and, when
 * there is no title, restyles the description as the headline. release nulls both text views, so
 * bindData must not run afterwards.
 */
package com.android.sdk.ad.dsp.core.banner;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.bytedance.bdtracker.tv;
import com.bytedance.bdtracker.uj;

public class BannerTextView extends BaseBannerView {

    private TextView titleView;
    private TextView descView;

    public BannerTextView(BannerCallback callback) {
        super(callback);
        initLayout();
    }

    private void initLayout() {
        // The action button is made first because the content padding below reads its layout
        // width.
        initActionButton(Color.parseColor("#FFFFFF"), Color.parseColor("#14A7F3"), Color.parseColor("#8014A7F3"));
        addView(actionButton);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The left padding of 10 is in raw pixels, not passed through tv.a like the other sizes;
        // the right padding keeps the text clear of the action button.
        contentLayout.setPadding(10, 0, actionButton.getLayoutParams().width, 0);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout textView = new LinearLayout(getContext());
        callback.bindView(textView, this, false);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
        descView.setTextColor(Color.parseColor("#8E8E8E"));
        textView.addView(descView);

        contentLayout.addView(textView);

        addView(contentLayout);
        // The close button is added last so it is drawn over the text and the action button.
        addView(closeButton);

    }

    public void bindData(ZZAdEntity adEntity) {
        updateActionButton(adEntity);
        if (adEntity != null) {
            // With no title, the title view is hidden and the description uses the title's size
            // argument 27 and black color. An empty description is hidden, and nothing here makes
            // a hidden view visible again.
            if (TextUtils.isEmpty(adEntity.getTitle())) {
                titleView.setVisibility(GONE);
                tv.a(descView, 27);
                descView.setTextColor(Color.parseColor("#000000"));
            } else {
                // Title and description are parsed as HTML before display.
                titleView.setText(Html.fromHtml(adEntity.getTitle()));
            }
            if (TextUtils.isEmpty(adEntity.getDesc())) {
                descView.setVisibility(GONE);
            } else {
                descView.setText(Html.fromHtml(adEntity.getDesc()));
            }
        }
    }

    @Override
    public void release() {
        super.release();
        uj.a(titleView);
        titleView = null;
        uj.a(descView);
        descView = null;
    }
}
