/*
 * Builds the shared frame for an interstitial ad view: a vertical LinearLayout that creates a
 * close button, wraps it in closeLayout and places it at the top-right of a RelativeLayout parent.
 * Subclasses must set contentLayout before calling initActionButton, because the button is bound
 * to the host with contentLayout as its container. Subclasses also add closeLayout into their own
 * layout. bindEntity copies the entity's button text or hides operationLayout, and release
 * detaches the views and drops the host.
 */
package com.android.sdk.ad.dsp.core.interstitial;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.view.RoundEdgeButton;
import com.bytedance.bdtracker.tv;
import com.bytedance.bdtracker.uj;
import com.zzdm.ad.R;

public class BaseInterstitialView extends LinearLayout {
    protected LinearLayout closeLayout;

    protected RoundEdgeButton actionButton;

    protected LinearLayout operationLayout;

    /**
     * Receives the close and click bindings and supplies the ad size. It is null after release, so
     * subclass handlers check it before use.
     */
    protected InterstitialAd host;

    /**
     * Container passed to host.bindClickView. Subclasses create it in initLayout, so it is still
     * null while the base constructor runs.
     */
    protected RelativeLayout contentLayout;

    protected int topPadding;
    /**
     * Width cap for the action button. A value of -1 equals MATCH_PARENT when used as a layout
     * width, and the rotation handlers skip the cap when it is not positive.
     */
    protected int maxButtonWidth;

    public BaseInterstitialView(InterstitialAd activity) {
        super(activity.getContext());

        this.host = activity;
        this.setOrientation(LinearLayout.VERTICAL);

        // Runs before any subclass constructor body, so closeLayout already exists when subclasses
        // build their layouts and add it.
        initCloseButton();
    }

    protected void initCloseButton() {
        closeLayout = new LinearLayout(getContext());
        //作用：设置内边距属性，只是使组件的内容和边框之间存在一定的距离
        closeLayout.setPadding(0, 0, 0, 0);
        // Both the wrapper and the inner close view are registered with the host, so a tap on
        // either area counts.
        host.bindCloseView(closeLayout);

        //设置关闭按钮，TextView设置背景为一张图片
        TextView closeView = new TextView(getContext());
        closeView.setBackgroundResource(R.drawable.ac_col_btn);

        int closeBtnWidth = tv.a(getContext(), 40);

        // Square: the same value is used for width and height.
        LayoutParams closeBtnParams = new LayoutParams(closeBtnWidth, closeBtnWidth);
        closeView.setLayoutParams(closeBtnParams);

        host.bindCloseView(closeView);

        closeLayout.addView(closeView);

        // These RelativeLayout rules only take effect because subclasses add closeLayout to a
        // RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //定义子控件要布局的位置为最右边，并且和父容器右侧对齐
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        //定义子控件的布局规则 ：根布局放在其父容器的顶部
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.setMargins(0, 0, 0, 0);

        closeLayout.setLayoutParams(params);
    }

    protected void initActionButton(boolean ovalStyle, int textColor, int fillColor, int pressFillColor) {
        actionButton = new RoundEdgeButton(getContext());
        // contentLayout must already be assigned, because it is passed here as the container.
        host.bindClickView(actionButton, contentLayout, true);
        actionButton.setGravity(Gravity.CENTER);

        actionButton.setTextColor(textColor);
        //根据屏幕适配字体大小
        tv.a(actionButton, 32);
        actionButton.setOvalStyle(ovalStyle);
        actionButton.setFillColor(fillColor);
        actionButton.setHintFillColor(pressFillColor);
    }

    protected void bindEntity(ZZAdEntity entity) {
        if(actionButton == null) {
            return;
        }

        // A null entity skips this branch and falls through with empty text, which leaves the
        // button text unchanged.
        if(entity != null && !entity.isShowOperationBtn()){
            operationLayout.setVisibility(View.GONE);
            return;
        }

        String actText = entity != null ? entity.getActionBtnText() : "";
        if (!TextUtils.isEmpty(actText)) {
            actionButton.setText(actText);
        }
    }

    /**
     * Each field is null-checked and then cleared, so a repeated call finds nothing left to
     * release. Subclasses call this first and then free their own views.
     */
    public void release() {
        if(closeLayout != null){
            uj.a(closeLayout);
            closeLayout = null;
        }

        if(actionButton != null){
            actionButton.release();
            actionButton = null;
        }

        if(operationLayout != null){
            uj.a(operationLayout);
            operationLayout = null;
        }

        // Once host is cleared, subclass handlers that check it return early.
        host = null;
    }
}
