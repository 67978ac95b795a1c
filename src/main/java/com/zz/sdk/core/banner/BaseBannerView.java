/*
 * Supplies what the banner child views share: a gray background, a close button created in the
 * constructor and bound through the controller, an action button that each subclass creates with
 * its own colors, and release of these views. Subclasses call initActionButton during their own
 * setup and call bindEntity once an entity arrives. bindEntity either sets the button's text and
 * height, or hides the button and narrows the container's right padding. release drops the
 * controller last, so code that runs after it sees a null controller.
 */
package com.zz.sdk.core.banner;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.ScreenScaleUtils;
import com.bytedance.bdtracker.ViewUtils;
import com.zz.sdk.core.common.dsp.ZZAdEntity;
import com.zz.sdk.core.common.view.TextBtnView;
import com.zzdm.ad.R;

public abstract class BaseBannerView extends RelativeLayout {

    protected BannerController controller;
    protected TextBtnView actionButton;
    /**
     * Holds 11 until the constructor replaces it with the scaled value, which is the value
     * subclasses read.
     */
    protected int padding = 11;
    protected LinearLayout container;
    protected TextView closeView;

    public BaseBannerView(BannerController controller) {
        // controller must be non-null: its context creates this view, and createCloseView calls
        // it.
        super(controller.getContext());
        this.controller = controller;
        padding = ScreenScaleUtils.scaleX(getContext(), padding);
        setBackgroundColor(Color.parseColor("#F0F0F0"));
        createCloseView();
    }

    protected void bindEntity(ZZAdEntity entity) {
        // A subclass that has not created an action button gets no changes here.
        if (actionButton == null) {
            return;
        }

        // 是否操作按钮
        if (entity == null || entity.isShowOperationBtn()) {
            // A null entity still shows the button; the text stays as initActionButton set it, and
            // an empty text also leaves it unchanged.
            String text = entity != null ? entity.getActionBtnText() : "";
            if (!TextUtils.isEmpty(text)) {
                actionButton.setText(text);
            }
            if (controller != null) {
                // The button height follows the controller's adHeight, so this must run after
                // layoutSize.
                actionButton.adjustHeight(controller.getAdHeight());
            }
        } else {
            // Hiding the button frees the right side, so the container's right padding, which
            // subclasses set to the button width, shrinks to padding.
            actionButton.setVisibility(View.GONE);
            if (container != null) {
                container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), padding, container.getPaddingBottom());
            }
        }

    }

    protected View createCloseView() {
        // Created only once; later calls return the same view.
        if (closeView == null) {
            closeView = new TextView(getContext());
            closeView.setBackgroundResource(R.drawable.ac_col_btn);
            controller.bindCloseButton(closeView);
            int size = ScreenScaleUtils.scaleX(getContext(), 40);
            LayoutParams params = new LayoutParams(size, size);
            // -1 is RelativeLayout.TRUE, which pins the close view, a square of 40 scaled units,
            // to the top-right corner.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            params.setMargins(0, 0, 0, 0);
            closeView.setLayoutParams(params);
        }

        return closeView;
    }

    protected void initActionButton(int actionBtnTextColor, int actionBtnNormalColor, int actionBtnPressColor) {
        actionButton = new TextBtnView(getContext());
        // In the shown code, the action button is the only click area registered with true as the
        // third argument; every other registration passes false.
        controller.bindClickArea(actionButton, this, true);
        actionButton.setTextColor(actionBtnTextColor);
        ScreenScaleUtils.setScaledTextSize(actionButton, 32);
        actionButton.setText("");
        actionButton.setBackgroundColor(actionBtnNormalColor);
        actionButton.setHintBackgroundColor(actionBtnPressColor);
    }

    public void release() {
        if (closeView != null) {
            closeView.destroyDrawingCache();
            ViewUtils.releaseView(closeView);
            closeView = null;
        }
        // Called without a null check; every subclass shown creates actionButton in initViews,
        // during construction.
        ViewUtils.releaseView(actionButton);
        actionButton = null;
        // The controller is dropped last; after this, getRequestHeaders returns null and showImage
        // skips sizing.
        controller = null;
    }
}
