/*
 * Shows a full-screen image splash ad with a rounded action button centred horizontally in a
 * transparent strip drawn over it. initViews stacks the image layer at index 0, beneath the close
 * layer, and appends the button strip last so it sits above both. loadImage labels the button,
 * sizes the image to the controller's ad size and loads it from a file path. A configuration
 * change makes the image fill its parent and recomputes the strip's top padding and the button
 * width; release frees the image view after the base cleanup.
 */
package com.android.sdk.ad.dsp.core.splash;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.view.CustomImageView;
import com.bytedance.bdtracker.tu;
import com.bytedance.bdtracker.tv;
import com.bytedance.bdtracker.uj;

/**
 * 图片
 *
 */
public class SplashImageView extends BaseSplashView {
    private CustomImageView imageView;

    public SplashImageView(SplashController controller) {
        super(controller);
        // Top padding comes from tv.b with 32 and the button width cap from tv.a with 270.
        topPadding = tv.b(getContext(), 32);
        maxButtonWidth = tv.a(getContext(), 270);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 背景层
        rootLayout = new RelativeLayout(getContext());

        imageView = new CustomImageView(getContext());
        // The image is registered as a click target with false, paired with rootLayout.
        controller.registerClickView(imageView, rootLayout, false);
        rootLayout.addView(imageView);
        addView(rootLayout, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 操作按钮
        bottomLayout = new LinearLayout(getContext());
        bottomLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        bottomLayout.setPadding(0,
                tu.k(getContext()) ? (topPadding / 2) : topPadding, 0, 0);
        bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        initActionButton(true, Color.parseColor("#FEF3B5"), Color.parseColor("#F15D35"), Color.parseColor("#E5542D"));
        // The button starts at the full width cap, with height from tv.b with 75.
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(maxButtonWidth, tv.b(getContext(), 75));
        actionButton.setLayoutParams(actionParams);

        bottomLayout.addView(actionButton);
        addView(bottomLayout);
        // Bottom padding follows the same halving rule, applied only when a highlight view exists.
        if (highlightText != null) {
            highlightText.setPadding(0, 0, 0,
                    tu.k(getContext()) ? (bottomPadding / 2) : bottomPadding);
        }
    }


    /**
     * 加载图片
     */
    public void loadImage(String filePath, ZZAdEntity item) {
        refreshButton(item);
        if (actionButton != null) {
            // The label is set directly, so a null item gives an empty label even though
            // refreshButton leaves the label unchanged.
            actionButton.setText(item != null ? item.getActionBtnText() : "");
        }
        if (imageView != null) {
            if (controller != null) {
                // The explicit ad size is used here; onConfigurationChanged later switches the
                // image to MATCH_PARENT.
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(controller.getAdWidth(), controller.getAdHeight()));
            }
            imageView.setImagePathForSD(filePath);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (imageView == null || controller == null) {
            return;
        }

        controller.updateSize(controller.getAdWidth(), controller.getAdHeight());
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (bottomLayout != null) {
            bottomLayout.setPadding(0, tu.k(getContext())
                    ? (topPadding / 2)
                    : topPadding, 0, 0);
        }
        if (maxButtonWidth > 0 && actionButton != null
                && actionButton.getLayoutParams() != null) {
            int btnWidth = maxButtonWidth;
            // For example, a width cap of 810 with ad width 720 gives a 720 button, while a
            // non-positive ad width keeps 810.
            if (controller.getAdWidth() > 0 && maxButtonWidth > controller.getAdWidth()) {
                btnWidth = controller.getAdWidth();
            }
            actionButton.getLayoutParams().width = btnWidth;
        }
        if (highlightText != null) {
            highlightText.setPadding(0, 0, 0,
                    tu.k(getContext()) ? (bottomPadding / 2) : bottomPadding);
        }
    }

    /**
     * 销毁
     */
    @Override
    public void release() {
        super.release();
        if (imageView != null) {
            // The image view's own release runs before uj.a and before its reference is dropped.
            imageView.release();
            uj.a(imageView);
            imageView = null;
        }
    }
}
