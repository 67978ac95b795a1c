/*
 * Shows one splash image loaded from a file path, filling a content layout, with a horizontally
 * centred action button in an operation bar drawn above it. The constructor builds both layouts;
 * showImage then sets the button text, sizes the image to the host's content size and loads the
 * image. Configuration changes reapply orientation-dependent paddings and the button width clamp,
 * and release destroys the image view.
 */
package com.zz.sdk.core.splash;

import com.bytedance.bdtracker.DeviceUtils;
import com.bytedance.bdtracker.ScreenScaleUtils;
import com.bytedance.bdtracker.ViewUtils;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zz.sdk.core.common.dsp.ZZAdEntity;
import com.zz.sdk.core.common.view.CustomImageView;

/**
 * 开屏单图
 * */
public class SplashImageView extends BaseSplashView {
    private CustomImageView imageView;
    public SplashImageView(SplashHost host) {
        super(host);
        operationTopPadding = ScreenScaleUtils.scaleY(getContext(), 32);
        buttonMaxWidth = ScreenScaleUtils.scaleX(getContext(), 270);
        initViews();
    }

    private void initViews() {
        // 内容图片
        contentLayout = new RelativeLayout(getContext());
        imageView = new CustomImageView(getContext());
        host.attachView(imageView, contentLayout, false);
        contentLayout.addView(imageView);
        // Added at index 0 so the operation bar added later is drawn on top of the image.
        addView(contentLayout, 0, new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // 操作栏
        operationLayout = new LinearLayout(getContext());
        // Alpha 00 makes the bar fully transparent, leaving only the button visible.
        operationLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        // In landscape the top padding is halved, for example 32 becomes 16.
        int topPadding = DeviceUtils.isLandscape(getContext()) ? operationTopPadding / 2 : operationTopPadding;
        operationLayout.setPadding(0, topPadding, 0, 0);
        operationLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        initActionButton(true, Color.parseColor("#FEF3B5"), Color.parseColor("#F15D35"), Color.parseColor("#E5542D"));
        // Fixed size: the scaled maximum width by a scaled height of 75; onConfigurationChanged
        // may later narrow the width.
        actionButton.setLayoutParams(new LayoutParams(buttonMaxWidth, ScreenScaleUtils.scaleY(getContext(), 75)));
        operationLayout.addView(actionButton);
        addView(operationLayout);
        // 高亮
        if(null != highlightView){
            int padding_bottom = DeviceUtils.isLandscape(getContext()) ? bottomPadding / 2 : bottomPadding;
            highlightView.setPadding(0, 0, 0, padding_bottom);
        }
    }

    public void showImage(String imagePath, ZZAdEntity adEntity) {
        updateActionButton(adEntity);
        // Unlike updateActionButton, text is always set here, so a null entity or empty label
        // clears the button to "".
        if (null != actionButton) {
            String actionText = (null != adEntity) ? adEntity.getActionBtnText() : "";
            actionButton.setText(actionText);
        }
        if (null != imageView) {
            if (null != host) {
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(host.getContentWidth(), host.getContentHeight()));
            }
            imageView.setImagePathForSD(imagePath);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != imageView && null != host) {
            host.updateSize(host.getContentWidth(), host.getContentHeight());
            // After a rotation the image fills its parent rather than taking the host's fixed
            // content size used in showImage.
            imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
            if (null != operationLayout) {
                int topPadding = DeviceUtils.isLandscape(getContext()) ? operationTopPadding / 2 : operationTopPadding;
                operationLayout.setPadding(0, topPadding, 0, 0);
            }
            if (buttonMaxWidth > 0) {
                if ((null != actionButton) && (null != actionButton.getLayoutParams())) {
                    // Same clamp as the HTML view: the button never exceeds a positive content
                    // width.
                    actionButton.getLayoutParams().width = (host.getContentWidth() > 0 && buttonMaxWidth > host.getContentWidth()) ? host.getContentWidth() : buttonMaxWidth;
                }
            }
            if(null != highlightView){
                int padding_bottom = DeviceUtils.isLandscape(getContext()) ? bottomPadding / 2 : bottomPadding;
                highlightView.setPadding(0, 0, 0, padding_bottom);
            }
        }
    }

    @Override
    public void release() {
        super.release();
        if (null != imageView) {
            // The image view is destroyed and released, then nulled so a second release or a later
            // configuration change skips it.
            imageView.destroyWebView();
            ViewUtils.releaseView(imageView);
            imageView = null;
        }
    }
}
