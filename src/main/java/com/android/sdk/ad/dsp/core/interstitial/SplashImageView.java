/*
 * Shows a full-size splash image in rootLayout, with the close button at the top-right and a
 * full-width text button pinned to the bottom, all inside this vertical layout. bindImage binds
 * the entity, sizes rootLayout to the host's ad dimensions and loads the image from a file path.
 * bindEntity hides the text button when the entity's action type is 0 or the image itself is
 * clickable, and otherwise copies non-empty action text to it. On configuration change the host is
 * refitted with fitFullScreenSize and rootLayout is resized. release clears the text button and
 * the image after the base cleanup.
 */
package com.android.sdk.ad.dsp.core.interstitial;

import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.view.CustomImageView;
import com.android.sdk.ad.dsp.core.common.view.TextBtnView;
import com.bytedance.bdtracker.tu;
import com.bytedance.bdtracker.tv;
import com.bytedance.bdtracker.uj;

public class SplashImageView extends BaseInterstitialView {

    private CustomImageView splashImage;
    private TextBtnView textButton;
    /**
     * Holds all the child views and takes the place of contentLayout, which stays null in this
     * class.
     */
    private RelativeLayout rootLayout;

    public SplashImageView(InterstitialAd activity) {
        super(activity);
        topPadding = tv.b(getContext(), 32);
        maxButtonWidth = tv.a(getContext(), 270);
        initLayout();
    }

    private void initLayout() {
        rootLayout = new RelativeLayout(getContext());

        //初始化CustomImageView
        splashImage = new CustomImageView(getContext());
        host.bindClickView(splashImage, rootLayout, false);
        // -1 by -1 means MATCH_PARENT in both directions, so the image fills rootLayout.
        rootLayout.addView(splashImage, new RelativeLayout.LayoutParams(-1, -1));

        if (closeLayout != null) {
            // closeLayout's top-right rules apply because rootLayout is a RelativeLayout.
            rootLayout.addView(closeLayout);
        }

        initActionButton(true, Color.parseColor("#D0D0D0"), Color.parseColor("#805B5B5B"), Color.parseColor("#80FFAF60"));
        // textButton exists here because the overriding initActionButton assigned it. It is added
        // last, so it draws above the image.
        rootLayout.addView(textButton);
        //-1填充父容器
        LayoutParams imageLayoutParams = new LayoutParams(-1, -1);
        addView(rootLayout, imageLayoutParams);
    }

    public void bindImage(String imagePath, ZZAdEntity entity) {
        bindEntity(entity);

        if (splashImage != null) {
            if (host != null && rootLayout != null) {
                LayoutParams params = new LayoutParams(host.getAdWidth(), host.getAdHeight());
                // Replaces the full-size params from initLayout with the host's fixed ad size.
                rootLayout.setLayoutParams(params);
            }

            splashImage.setImagePathForSD(imagePath);
        }
    }

    //底部文字按钮
    @Override
    protected void initActionButton(boolean ovalStyle, int textColor, int fillColor, int pressFillColor) {
        //在initLayout函数中调用时参数（boolean ovalStyle, int textColor, int fillColor, int pressFillColor）传入值分别
        // 是（true, Color.parseColor("#D0D0D0"), Color.parseColor("#805B5B5B"), Color.parseColor("#80FFAF60")）

        textButton = new TextBtnView(getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.setMargins(0, 0, 0, 0);
        textButton.setLayoutParams(params);
        host.bindClickView(textButton, rootLayout, true);

        //文字居中
        textButton.setGravity(Gravity.CENTER);

        //设置按钮内容和边框存在的距离
        int textPadding = tv.b(getContext(), 30);
        textButton.setPadding(0, textPadding, 0, textPadding);

        //设置按钮文字颜色
        textButton.setTextColor(textColor);

        //适配View的字体大小
        tv.a(textButton, 45);
        //为文字视图设置背景颜色
        textButton.setBackgroundColor(fillColor);
        textButton.setHintBackgroundColor(pressFillColor);
    }

    @Override
    protected void bindEntity(ZZAdEntity entity) {
        if(actionButton == null && textButton == null) {
            return;
        }

        //actionType为0或图片本身可点击时隐藏按钮
        if(entity != null && (entity.getActionType() == 0 || entity.isImgEnableClick())){
            if(operationLayout != null){
                operationLayout.setVisibility(View.GONE);
            }

            if(textButton != null){
                textButton.setVisibility(View.GONE);
            }

            return;
        }

        String actText = entity != null ? entity.getActionBtnText() : "";
        if (!TextUtils.isEmpty(actText)) {
            if (actionButton != null) {
                actionButton.setText(actText);
            }

            if(textButton != null){
                textButton.setText(actText);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        //因为继承自View，View组件已经有手机屏旋转的回调函数
        super.onConfigurationChanged(newConfig);

        if (splashImage == null || host == null) {
            return;
        }

        // Uses fitFullScreenSize where the other views call fitAdSize, then reads the size back
        // for rootLayout.
        host.fitFullScreenSize(host.getAdWidth(), host.getAdHeight());
        if (rootLayout != null) {
            LayoutParams params = new LayoutParams(host.getAdWidth(), host.getAdHeight());
            rootLayout.setLayoutParams(params);
        }

        if (operationLayout != null) {
            operationLayout.setPadding(0, tu.k(getContext()) ? (topPadding /2) : topPadding, 0, 0);
        }
        if (maxButtonWidth > 0 && actionButton != null && actionButton.getLayoutParams()!= null) {
            //如果最大按钮长度大于视图宽度，那么就按照视图宽度
            actionButton.getLayoutParams().width = (host.getAdWidth() > 0 && maxButtonWidth > host.getAdWidth()) ? host.getAdWidth() : maxButtonWidth;
        }
    }

    @Override
    public void release() {
        // Base cleanup runs first and clears host and closeLayout.
        super.release();

        if(textButton != null){
            textButton.destroyDrawingCache();
            textButton = null;
        }

        if(splashImage != null){
            splashImage.release();
            uj.a(splashImage);
            splashImage = null;
        }

        // The rootLayout reference is cleared last, after its children have been released.
        rootLayout = null;
    }
}
