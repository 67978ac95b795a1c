/*
 * Common base for the banner views: a grey RelativeLayout that owns the close button, made in the
 * constructor, plus the action button and content layout that subclasses create. Subclasses build
 * their layout after this constructor and call updateActionButton when they bind an ad entity.
 * They also call release first in their own release, after which callback and both buttons are
 * null.
 */
package com.android.sdk.ad.dsp.core.banner;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.view.TextBtnView;
import com.bytedance.bdtracker.tv;
import com.bytedance.bdtracker.uj;
import com.zzdm.ad.R;

public abstract class BaseBannerView extends RelativeLayout {
    /**
     * Starts at 11 and is replaced in the constructor with tv.a(getContext(), 11).
     */
    protected int padding = 11;
    protected TextView closeButton;
    protected TextBtnView actionButton;
    protected LinearLayout contentLayout;
    protected BannerCallback callback;

    public BaseBannerView(BannerCallback callback) {
        // callback must be non-null: it supplies the context and is used again in
        // createCloseButton.
        super(callback.getContext());
        this.callback = callback;
        padding = tv.a(getContext(), padding);

        setBackgroundColor(Color.parseColor("#F0F0F0"));
        createCloseButton();
    }

    protected void updateActionButton(ZZAdEntity adEntity) {
        if (actionButton == null) {
            return;
        }
        // An entity that turns the button off hides it and shrinks the content's right padding to
        // padding, giving back the space reserved for the button; a null entity keeps the button
        // shown.
        if (adEntity != null && !adEntity.isShowOperationBtn()) {
            actionButton.setVisibility(GONE);
            if (contentLayout != null) {
                contentLayout.setPadding(contentLayout.getPaddingLeft(),
                        contentLayout.getPaddingTop(),
                        padding,
                        contentLayout.getPaddingBottom());
            }
            return;
        }

        // Empty or missing text leaves the button's current text, which starts as an empty string.
        String actionText = adEntity != null ? adEntity.getActionBtnText() : "";
        if (!TextUtils.isEmpty(actionText)) {
            actionButton.setText(actionText);
        }
        if (callback != null) {
            actionButton.adjustSize(callback.getBannerHeight());
        }
    }

    protected View createCloseButton() {
        // The button is made only once; repeated calls return the same view.
        if (closeButton == null) {
            closeButton = new TextView(getContext());
            closeButton.setBackgroundResource(R.drawable.ac_col_btn);
            callback.registerCloseView(closeButton);
            int width = tv.a(getContext(), 40);
            LayoutParams closeParams = new LayoutParams(width, width);
            // -1 is RelativeLayout.TRUE, pinning the square button to the top-right corner.
            closeParams.addRule(ALIGN_PARENT_RIGHT, -1);
            closeParams.addRule(ALIGN_PARENT_TOP, -1);
            closeParams.setMargins(0, 0, 0, 0);
            closeButton.setLayoutParams(closeParams);
        }
        return closeButton;
    }

    protected void initActionButton(int textColor, int backarray, int md_backarray) {
        // Each call replaces actionButton; bindView gets true here, unlike the content views.
        actionButton = new TextBtnView(getContext());
        callback.bindView(actionButton, this, true);
        actionButton.setTextColor(textColor);
        tv.a(actionButton, 32);
        actionButton.setText("");
        actionButton.setBackgroundColor(backarray);
        actionButton.setHintBackgroundColor(md_backarray);
    }

    public void release() {
        if (closeButton != null) {
            closeButton.destroyDrawingCache();
            uj.a(closeButton);
            closeButton = null;
        }
        // With actionButton null, later updateActionButton calls return at once.
        uj.a(actionButton);
        actionButton = null;
        callback = null;
    }
}
