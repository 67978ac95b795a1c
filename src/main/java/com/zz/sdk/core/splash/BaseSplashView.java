package com.zz.sdk.core.splash;

import com.bytedance.bdtracker.ScreenScaleUtils;
import com.bytedance.bdtracker.ViewUtils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zz.sdk.core.common.dsp.ZZAdEntity;
import com.zz.sdk.core.common.view.HighlightTextView;
import com.zz.sdk.core.common.view.RoundEdgeButton;
import com.zzdm.ad.R;

/**
 * Base for the splash layouts. Subclasses create contentLayout and operationLayout and add the
 * content at index 0, so the container added here stays drawn above it.
 */
public class BaseSplashView extends RelativeLayout {
    protected SplashHost host;
    protected RelativeLayout contentLayout;
    protected HighlightTextView highlightView; // 高亮显示
    protected RoundEdgeButton actionButton;
    protected LinearLayout operationLayout;
    protected RelativeLayout containerLayout;
    protected int bottomPadding = 0; // 距离底部的距离
    protected int operationTopPadding = 0; // 距离上面的距离
    protected int buttonMaxWidth = 0; // 按钮的最大宽度

    public BaseSplashView(SplashHost host) {
        super(host.getContext());
        this.host = host;
        bottomPadding = ScreenScaleUtils.scaleY(getContext(), 15);
        // containerLayout must exist before addView, since the constructor adds it right after
        // this call returns.
        initContainer(); // 最外层的容器
        addView(containerLayout);
    }

    protected void initContainer() {
        containerLayout = new RelativeLayout(getContext());
        containerLayout.setPadding(0, 0,0,0);
        // The host gets the container before the close view is placed in it.
        host.setContainer(containerLayout);

        int closeSize = ScreenScaleUtils.scaleX(getContext(), 40);
        TextView closeView = new TextView(getContext());
        closeView.setBackgroundResource(R.drawable.ac_col_btn);
        closeView.setLayoutParams(new RelativeLayout.LayoutParams(closeSize, closeSize));
        host.setCloseView(closeView);
        containerLayout.addView(closeView);
        LayoutParams lP = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The -1 here is the RelativeLayout rule value for TRUE, which pins the container to the
        // top right corner.
        lP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        lP.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        lP.setMargins(0, 0, 0, 0);
        containerLayout.setLayoutParams(lP);
    }

    // 初始化按操作按钮
    protected void initActionButton(boolean isOvalStyle, int textColor, int fillColor, int hintFillColor) {
        actionButton = new RoundEdgeButton(getContext());
        // contentLayout must already be set by the subclass, or null is handed to the host here.
        host.attachView(actionButton, contentLayout, true);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextColor(textColor);
        ScreenScaleUtils.setScaledTextSize(actionButton, 32);
        actionButton.setOvalStyle(isOvalStyle);
        actionButton.setFillColor(fillColor);
        actionButton.setHintFillColor(hintFillColor);
    }

    protected void updateActionButton(ZZAdEntity adEntity) {
        if (null == actionButton) return;

        // 不显示操作按钮
        if ((null != adEntity) && (!adEntity.isShowOperationBtn())) {
            // This assumes operationLayout is set whenever actionButton exists; a subclass that
            // builds only the button would hit null here.
            operationLayout.setVisibility(View.GONE);
            return;
        }

        // 操作按钮
        String actionText = (null != adEntity) ? adEntity.getActionBtnText() : "";
        if (!TextUtils.isEmpty(actionText)) {
            actionButton.setText(actionText);
        }
    }

    /**
     * Release may run more than once. The fields are nulled and the later steps are null-checked,
     * and host is dropped last.
     */
    public void release() {
        ViewUtils.releaseView(highlightView);
        highlightView = null;
        if (null != actionButton) {
            actionButton.resetView();
            actionButton = null;
        }
        if (null != operationLayout) {
            ViewUtils.releaseView(operationLayout);
            operationLayout = null;
        }
        host = null;
    }
}
