/*
 * Lays out an image-and-text splash ad: a gradient header row with an icon and bold title, a
 * scrollable description below it, and a full-width action button in a padded bottom area.
 * initViews builds the whole tree once in the constructor and inserts it beneath the close layer;
 * bindData later fills it from an entity and an icon bitmap. The content column and the
 * description are registered with the controller as click targets alongside the action button.
 * release clears the children this class owns after the base cleanup.
 */
package com.android.sdk.ad.dsp.core.splash;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.bytedance.bdtracker.tu;
import com.bytedance.bdtracker.tv;
import com.bytedance.bdtracker.uj;

/**
 * 图文开屏都显示
 *
 */
public class SplashImageAndTextView extends BaseSplashView {
    private LinearLayout contentColumn;
    private ImageView iconView;
    private TextView titleView, descView;
    private LinearLayout headerRow;

    public SplashImageAndTextView(SplashController controller) {
        super(controller);
        // Stored as MATCH_PARENT, so the action button added in initViews spans the full width of
        // bottomLayout.
        maxButtonWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        int padding = tv.a(getContext(), 28);
        rootLayout = new RelativeLayout(getContext());
        rootLayout.setBackgroundColor(Color.parseColor("#FCFCFC"));

        contentColumn = new LinearLayout(getContext());
        tu.f(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentColumn.setLayoutParams(params);
        // Registered with false, like descView, while the action button is registered with true
        // inside initActionButton.
        controller.registerClickView(contentColumn, rootLayout, false);
        contentColumn.setOrientation(LinearLayout.VERTICAL);

        headerRow = new LinearLayout(getContext());
        // The header background is a left-to-right two-colour gradient applied through uj.a.
        uj.a(headerRow, new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor("#2B89EC"), Color.parseColor("#26CEFF")}));
        headerRow.setOrientation(LinearLayout.HORIZONTAL);
        headerRow.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerRow.setGravity(Gravity.CENTER_VERTICAL);
        headerRow.setPadding(padding, padding, padding, padding);

        iconView = new ImageView(getContext());
        int imgWidth = tv.a(getContext(), 95);
        // The icon is a square whose side comes from tv.a with 95.
        iconView.setLayoutParams(new RelativeLayout.LayoutParams(imgWidth, imgWidth));
        headerRow.addView(iconView);

        titleView = new TextView(getContext());
        titleView.setMaxLines(2);
        titleView.setPadding(padding, 0, 0, 0);
        titleView.setTextColor(Color.parseColor("#FFFFFF"));
        tv.a(titleView, 34);
        // The paint is checked for null before the title is faked bold.
        if (titleView.getPaint() != null) {
            titleView.getPaint().setFakeBoldText(true);
        }
        headerRow.addView(titleView);
        contentColumn.addView(headerRow);

        descView = new TextView(getContext());
        descView.setMaxLines(3);
        controller.registerClickView(descView, rootLayout, false);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descView.setLayoutParams(descParams);
        int titleMarPadding = tv.a(getContext(), 33);
        // Left and bottom use the shared padding, while top and right use titleMarPadding from
        // tv.a with 33.
        descView.setPadding(padding, titleMarPadding, titleMarPadding, padding);
        tv.a(descView, 28);
        descView.setTextColor(Color.parseColor("#666666"));
        // Scrolling movement lets text beyond the three visible lines be scrolled; release removes
        // it again.
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentColumn.addView(descView);
        rootLayout.addView(contentColumn);

        bottomLayout = new LinearLayout(getContext());
        bottomLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bottomLayout.setPadding(titleMarPadding, titleMarPadding, titleMarPadding, titleMarPadding);
        bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        initActionButton(false, Color.parseColor("#FFFFFF"), Color.parseColor("#46A3FF"), Color.parseColor("#2683E5"));
        // The button label is faked bold like the title, guarded against a null paint.
        if (actionButton.getPaint() != null) {
            actionButton.getPaint().setFakeBoldText(true);
        }
        int height = tv.b(getContext(), 70);
        bottomLayout.addView(actionButton, new RelativeLayout.LayoutParams(maxButtonWidth, height));
        rootLayout.addView(bottomLayout);
        // Index 0 keeps the whole tree beneath the close layer added by the base constructor.
        addView(rootLayout, 0);
    }

    /**
     * 绑定数据
     */
    public void bindData(Bitmap icon, ZZAdEntity entity) {
        // The button is refreshed and the icon set before the null check, so both run even for a
        // null entity.
        refreshButton(entity);
        uj.a(iconView, icon);
        if (entity == null) {
            return;
        }
        if (titleView != null) {
            titleView.setText(TextUtils.isEmpty(entity.getTitle()) ? "" : Html.fromHtml(entity.getTitle()));
        }
        if (descView != null) {
            // An empty description falls back to the title, e.g. desc "" with title "<b>Hi</b>"
            // shows a bold "Hi" in both views.
            String desc = TextUtils.isEmpty(entity.getDesc()) ? entity.getTitle() : entity.getDesc();
            descView.setText(TextUtils.isEmpty(desc) ? "" : Html.fromHtml(desc));
        }
        if (actionButton != null) {
            // The label is set even when empty, unlike refreshButton, which leaves the label
            // unchanged for empty text.
            actionButton.setText(entity.getActionBtnText());
        }
    }

    /**
     * 销毁
     */
    @Override
    public void release() {
        super.release();
        uj.a(iconView);
        iconView = null;

        uj.a(titleView);
        titleView = null;

        if (descView != null) {
            // The movement method is detached before the view is passed to uj.a and dropped.
            descView.setMovementMethod(null);
            uj.a(descView);
            descView = null;
        }

        uj.a(headerRow);
        headerRow = null;

        uj.a(contentColumn);
        contentColumn = null;
    }
}
