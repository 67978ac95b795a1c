/*
 * Builds the shared frame of a splash ad view: a close layer pinned to the top-right corner, plus
 * helpers that create, label and free the action button that subclasses place in their own
 * layouts. The constructor runs initLayout and then adds the close layer, so subclasses insert
 * their content at index 0 to keep the close layer drawn on top. Button clicks and close taps are
 * registered with the shared SplashController, which must be non-null because the constructor
 * reads its context first.
 */
package com.android.sdk.ad.dsp.core.splash;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.view.HighlightTextView;
import com.android.sdk.ad.dsp.core.common.view.RoundEdgeButton;
import com.bytedance.bdtracker.tv;
import com.bytedance.bdtracker.uj;
import com.zzdm.ad.R;

public class BaseSplashView extends RelativeLayout {
    protected RelativeLayout rootLayout;
    protected RelativeLayout contentLayout;
    protected LinearLayout bottomLayout;
    protected HighlightTextView highlightText;
    protected SplashController controller;
    protected int topPadding;
    protected int bottomPadding;
    protected int maxButtonWidth;
    protected RoundEdgeButton actionButton;

    public BaseSplashView(SplashController controller) {
        super(controller.getContext());
        this.controller = controller;
        bottomPadding = tv.b(getContext(), 15);
        // initLayout is overridable, so an override runs before the subclass constructor body has
        // assigned any of its own fields.
        initLayout();
        addView(contentLayout);
    }

    protected void initLayout() {
        // 关闭按钮层
        contentLayout = new RelativeLayout(getContext());
        contentLayout.setPadding(0, 0, 0, 0);
        // Both the layer and the button inside it are bound as close views, so a tap on either
        // reaches the controller.
        controller.bindCloseView(contentLayout);

        TextView imageCloseBtn = new TextView(getContext());
        imageCloseBtn.setBackgroundResource(R.drawable.ac_col_btn);
        int size = tv.a(getContext(), 40);
        LayoutParams params = new LayoutParams(size, size);
        imageCloseBtn.setLayoutParams(params);
        controller.bindCloseView(imageCloseBtn);
        contentLayout.addView(imageCloseBtn);
        // 调整布局在screen的位置
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The layer wraps its single button and sits in the parent's top-right corner with no
        // margin.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.setMargins(0, 0, 0, 0);
        contentLayout.setLayoutParams(params);
    }

    /**
     * 初始化按钮
     */
    protected void initActionButton(boolean oval, int textColor, int fillColor, int hintFillColor) {
        actionButton = new RoundEdgeButton(getContext());
        // rootLayout must already be built by the subclass, because it is handed to the controller
        // together with the button.
        controller.registerClickView(actionButton, rootLayout, true);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextColor(textColor);
        tv.a(actionButton, 32);

        actionButton.setOvalStyle(oval);
        actionButton.setFillColor(fillColor);
        actionButton.setHintFillColor(hintFillColor);
    }

    /**
     * 刷新按钮显示
     */
    protected void refreshButton(ZZAdEntity entity) {
        // Without a button there is nothing to label or hide.
        if (actionButton == null) {
            return;
        }
        // 是否显示点击区域，如果要设置为不显示，就不显示
        if (entity != null && !entity.isShowOperationBtn()) {
            bottomLayout.setVisibility(GONE);
            return;
        }
        String actionText = "";
        if (entity != null) {
            actionText = entity.getActionBtnText();
        }
        // Missing or empty text returns early and leaves whatever label the button already had.
        if (TextUtils.isEmpty(actionText)) {
            return;
        }
        actionButton.setText(actionText);
    }

    /**
     * 销毁
     */
    public void release() {
        uj.a(highlightText);
        highlightText = null;

        // The button is released before its reference is dropped; highlightText and bottomLayout
        // are passed to uj.a first.
        if (actionButton != null) {
            actionButton.release();
            actionButton = null;
        }
        if (bottomLayout != null) {
            uj.a(bottomLayout);
            bottomLayout = null;
        }
        // Clearing the controller lets subclasses treat a null controller as the released state in
        // their guards.
        controller = null;
    }

}
