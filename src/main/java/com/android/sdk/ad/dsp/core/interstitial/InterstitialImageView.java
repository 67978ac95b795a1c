/*
 * Shows an image interstitial: a CustomImageView sized to the host's ad dimensions, with the close
 * button at the top-right of contentLayout. Below it, operationLayout holds a centred oval-style
 * action button. bindImage binds the entity, sets the button text and loads the image from a file
 * path. bindEntity hides the button row when the entity's action type is 0 or the image itself is
 * clickable, and shows it otherwise. On configuration change the view refits the ad size, resets
 * the image size and row padding, and caps the button width at the ad width.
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
import com.bytedance.bdtracker.tu;
import com.bytedance.bdtracker.tv;
import com.bytedance.bdtracker.uj;

//当前类继承自BaseInterstitialView
public class InterstitialImageView extends BaseInterstitialView {
    private CustomImageView imageView;

    public InterstitialImageView(InterstitialAd activity) {
        super(activity);
        topPadding = tv.b(getContext(), 32);
        maxButtonWidth = tv.a(getContext(), 270);
        initLayout();
    }

    //布局结构：ImageView，closeLayout，下载按钮
    private void initLayout() {
        //initCloseButton()这个函数使得closeLayout有了个LinearLayout布局方式和一个TextView，属于父容器是closeLayout实例
        //RelativeLayout布局：一个容器里的物件位于其他物件的哪个方向，而不是由行列构成的网格。
        contentLayout = new RelativeLayout(getContext());
        contentLayout.setBackgroundColor(Color.RED);
        //固定的视图ID
        contentLayout.setId(1002547);

        //初始化CustomImageView
        imageView = new CustomImageView(getContext());
        //设置ImageView的父容器为contentLayout（RelativeLayout类型）
        host.bindClickView(imageView, contentLayout, false);
        contentLayout.addView(imageView);

        if (closeLayout != null) {
            contentLayout.addView(closeLayout);
        }

        // contentLayout fills this vertical layout in both directions, and operationLayout is
        // added after it, below.
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        //下面开始LinearLayout布局
        operationLayout = new LinearLayout(getContext());
        //#00FFFFFF透明色
        operationLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        //横屏时顶部间距减半
        operationLayout.setPadding(0, tu.k(getContext()) ? (topPadding /2) : topPadding, 0, 0);
        //layout内的所有视图水平居中
        operationLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        //初始化下载按钮，RoundEdgeButton类是自定义按钮
        initActionButton(true, Color.parseColor("#FEF3B5"), Color.parseColor("#F15D35"), Color.parseColor("#E5542D"));
        // The button starts at maxButtonWidth wide; onConfigurationChanged may later shrink it to
        // the ad width.
        actionButton.setLayoutParams(new LayoutParams(maxButtonWidth, tv.b(getContext(), 75)));
        operationLayout.addView(actionButton);
        addView(operationLayout);
    }

    /**
     * bindEntity may hide the button row, but the text below is still set directly, even when it
     * is empty.
     */
    public void bindImage(String imagePath, ZZAdEntity adEntity) {
        bindEntity(adEntity);

        if (actionButton != null) {
            String actText = adEntity != null ? adEntity.getActionBtnText() : "";
            actionButton.setText(actText);
        }

        if (imageView != null) {    //RelativeLayout布局
            if (host != null) {
                // The image gets the host's fixed ad size; with no host it keeps its default
                // sizing.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(host.getAdWidth(), host.getAdHeight());
                imageView.setLayoutParams(params);
            }

            // The size is set first, then the image is loaded from the file path.
            imageView.setImagePathForSD(imagePath);
        }
    }

    @Override
    protected void bindEntity(ZZAdEntity entity) {
        if(actionButton == null) {
            return;
        }

        //actionType为0或图片本身可点击时隐藏操作按钮
        if(entity != null && (entity.getActionType() == 0 || entity.isImgEnableClick())){
            if(operationLayout != null){
                operationLayout.setVisibility(View.GONE);//将组件的操作Layout隐藏掉
            }
            return;
        }

        // Visibility is set back explicitly, so binding a new entity can show a row that an
        // earlier entity hid.
        if(operationLayout != null){
            operationLayout.setVisibility(View.VISIBLE);
        }

        String actText = (entity != null ? entity.getActionBtnText() : "");
        if (!TextUtils.isEmpty(actText) && actionButton != null) {
            actionButton.setText(actText);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        //因为继承自View，View组件已经有手机屏旋转的回调函数
        super.onConfigurationChanged(newConfig);

        if (imageView == null || host == null) {
            return;
        }

        // The size is read again after fitAdSize, so the new params use what the host holds after
        // that call.
        host.fitAdSize(host.getAdWidth(), host.getAdHeight());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(host.getAdWidth(), host.getAdHeight());
        imageView.setLayoutParams(params);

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
        // Base cleanup runs first, then the image view is released.
        super.release();

        if(imageView != null){
            imageView.release();
            uj.a(imageView);
            imageView = null;
        }
    }
}
