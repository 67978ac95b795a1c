/*
 * Shared base for the interstitial ad views: a vertical LinearLayout that builds a top-right close
 * button while it is constructed and leaves subclasses to build a container, an action button and
 * a button row. Subclass constructors set topPadding and buttonWidth after super() returns and
 * then build their layout. They call initActionButton only once container exists, because it
 * passes container to the presenter as the click area. bindEntity fills the button from an ad
 * entity, and release drops the views and the presenter, so host cannot be used after it.
 */
package com.zz.sdk.core.interstitial;

import com.bytedance.bdtracker.ScreenScaleUtils;
import com.bytedance.bdtracker.ViewUtils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zz.sdk.core.common.dsp.ZZAdEntity;
import com.zz.sdk.core.common.view.RoundEdgeButton;
import com.zzdm.ad.R;

public class BaseInterstitialView extends LinearLayout {
	/**
	 * Presenter given at construction. It supplies the context and the ad size and is wired to
	 * every clickable view; release() sets it to null.
	 */
	protected InterstitialAdPresenter host;
	protected LinearLayout closeLayout;
	protected LinearLayout buttonLayout;
	protected RoundEdgeButton actionButton;

	protected int topPadding;
	protected int buttonWidth;
	protected RelativeLayout container;

	public BaseInterstitialView(InterstitialAdPresenter host) {
		super(host.getContext());
		this.host = host;
		setOrientation(LinearLayout.VERTICAL);
		initCloseButton();
	}

	/**
	 * Runs from the constructor, before any subclass field is set. Both the wrapper and the inner
	 * button are registered with the presenter as close targets. The RelativeLayout params pin the
	 * wrapper to the top-right corner, so a subclass has to add closeLayout to a RelativeLayout.
	 */
	protected void initCloseButton() {
		closeLayout = new LinearLayout(getContext());
		closeLayout.setPadding(0, 0, 0, 0);
		host.bindCloseButton(closeLayout);
		TextView closeBtn = new TextView(getContext());
		closeBtn.setBackgroundResource(R.drawable.ac_col_btn);
		int btnSize = ScreenScaleUtils.scaleX(getContext(), 40);
		closeBtn.setLayoutParams(new LinearLayout.LayoutParams(btnSize, btnSize));
		host.bindCloseButton(closeBtn);
		closeLayout.addView(closeBtn);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		params.setMargins(0, 0, 0, 0);
		closeLayout.setLayoutParams(params);
	}

	/**
	 * Builds the default RoundEdgeButton but neither sizes it nor adds it to a parent, so callers
	 * do both. shadow selects the oval style.
	 */
	protected void initActionButton(boolean shadow, int textColor, int bgColor, int hintBgColor) {
		actionButton = new RoundEdgeButton(getContext());
		host.bindClickArea(actionButton, container, true);
		actionButton.setGravity(Gravity.CENTER);
		actionButton.setTextColor(textColor);
		ScreenScaleUtils.setScaledTextSize(actionButton, 32);
		actionButton.setOvalStyle(shadow);
		actionButton.setFillColor(bgColor);
		actionButton.setHintFillColor(hintBgColor);
	}

	/**
	 * A null entity yields empty text and leaves the button label unchanged, and so does an empty
	 * action text.
	 */
	protected void bindEntity(ZZAdEntity entity) {
		if (null == actionButton) {
			return;
		}
		if (null != entity && !entity.isShowOperationBtn()) {//是否显示详情或操作按钮
			buttonLayout.setVisibility(View.GONE);
			return;
		}
		String text = null != entity ? entity.getActionBtnText() : "";
		if (!TextUtils.isEmpty(text)) {
			actionButton.setText(text);
		}
	}

	/**
	 * Subclasses call this first and then release their own views.
	 */
	public void release() {
		if (null != closeLayout) {
			ViewUtils.releaseView(closeLayout);
			closeLayout = null;
		}
		if (null != actionButton) {
			actionButton.resetView();
			actionButton = null;
		}
		if (null != buttonLayout) {
			ViewUtils.releaseView(buttonLayout);
			buttonLayout = null;
		}
		host = null;
	}

}
