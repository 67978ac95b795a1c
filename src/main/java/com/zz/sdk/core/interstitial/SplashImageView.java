/*
 * Full-screen splash ad view: an image loaded from a file path fills a RelativeLayout, with the
 * close button at top-right and a full-width text bar at the bottom, both laid over the image.
 * showSplash binds the entity, sizes the root to the presenter's ad size and loads the image. The
 * bar is hidden when the entity's action type is 0 or its image is clickable. On rotation it
 * recomputes a full-screen size rather than the ad size the other views use.
 */
package com.zz.sdk.core.interstitial;

import com.bytedance.bdtracker.DeviceUtils;
import com.bytedance.bdtracker.ScreenScaleUtils;
import com.bytedance.bdtracker.ViewUtils;

import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zz.sdk.core.common.dsp.ZZAdEntity;
import com.zz.sdk.core.common.view.CustomImageView;
import com.zz.sdk.core.common.view.TextBtnView;

public class SplashImageView extends BaseInterstitialView {
	private CustomImageView imageView;
	private TextBtnView textButton;
	/**
	 * Takes the place that container has in the other views; container itself is not assigned in
	 * this class.
	 */
	private RelativeLayout rootLayout;

	public SplashImageView(InterstitialAdPresenter host) {
		super(host);
		this.topPadding = ScreenScaleUtils.scaleY(getContext(), 32);
		this.buttonWidth = ScreenScaleUtils.scaleX(getContext(), 270);
		buildLayout();
	}


	private void buildLayout() {
		this.rootLayout = new RelativeLayout(getContext());
		this.imageView = new CustomImageView(getContext());
		// rootLayout is created first because it is passed as the click area for the image and
		// later for the text bar.
		host.bindClickArea(imageView, rootLayout, false);

		// The image fills rootLayout, so sizing rootLayout also sizes the image.
		this.rootLayout.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		if (null != closeLayout) {
			rootLayout.addView(closeLayout);
		}
		// Added after the close button, so the text bar is the topmost child.
		initActionButton(true, Color.parseColor("#D0D0D0"), Color.parseColor("#805B5B5B"), Color.parseColor("#80FFAF60"));
		rootLayout.addView(textButton);
		addView(rootLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public void showSplash(String path, ZZAdEntity entity) {
		bindEntity(entity);
		if (null != imageView) {
			// The root, not the image, gets the ad size; the image follows through MATCH_PARENT.
			if (null != host && null != rootLayout) {
				rootLayout.setLayoutParams(new LinearLayout.LayoutParams(host.getAdWidth(), host.getAdHeight()));
			}
			imageView.setImagePathForSD(path);
		}
	}

	@Override
	protected void initActionButton(boolean shadow, int textColor, int bgColor, int hintBgColor) {
		// Replaces the base RoundEdgeButton with a TextBtnView bar pinned bottom-left and spanning
		// the width, so actionButton stays null in this class. The bar is padded 30 units top and
		// bottom, scaled by screen height.
		textButton = new TextBtnView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		params.setMargins(0, 0, 0, 0);
		textButton.setLayoutParams(params);
		host.bindClickArea(textButton, rootLayout, true);
		textButton.setGravity(Gravity.CENTER);
		int padding = ScreenScaleUtils.scaleY(getContext(), 30);
		textButton.setPadding(0, padding, 0, padding);
		textButton.setTextColor(textColor);
		ScreenScaleUtils.setScaledTextSize(textButton, 45);
		textButton.setBackgroundColor(bgColor);
		textButton.setHintBackgroundColor(hintBgColor);
	}

	@Override
	protected void bindEntity(ZZAdEntity entity) {
		if (null == actionButton && null == textButton) {
			return;
		}
		// Action type 0 or a clickable image hides the text bar and returns. Otherwise a non-empty
		// action text goes to whichever button exists, and an empty text keeps the previous label.
		if (null != entity && (entity.getActionType() == 0 || entity.isImgEnableClick())) {//是否显示详情或操作按钮
			if (null != buttonLayout) {
				buttonLayout.setVisibility(View.GONE);
			}
			if (null != textButton) {
				textButton.setVisibility(View.GONE);
			}
			return;
		}
		String text = null != entity ? entity.getActionBtnText() : "";
		if (!TextUtils.isEmpty(text)) {
			if (null != actionButton) {
				actionButton.setText(text);
			}
			if (null != textButton) {
				textButton.setText(text);
			}
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (null == imageView || null == host) {
			return;
		}
		// calculateFullScreenSize receives the current size, and the root is then resized from
		// what host reports afterwards.
		host.calculateFullScreenSize(host.getAdWidth(), host.getAdHeight());
		if (null != rootLayout) {
			rootLayout.setLayoutParams(new LinearLayout.LayoutParams(host.getAdWidth(), host.getAdHeight()));
		}
		if (null != buttonLayout) {
			buttonLayout.setPadding(0, DeviceUtils.isLandscape(getContext()) ? topPadding / 2 : topPadding, 0, 0);
		}
		if (buttonWidth > 0 && null != actionButton && null != actionButton.getLayoutParams()) {
			//如果按钮的宽度大于图片的宽度，则让按钮的宽度和图片的宽度一样
			actionButton.getLayoutParams().width = (host.getAdWidth() > 0 && buttonWidth > host.getAdWidth()) ?
					host.getAdWidth() : buttonWidth;
		}
	}

	@Override
	public void release() {
		// Base release runs first. Then the text bar's drawing cache is dropped, destroyWebView
		// runs before the image view is released, and rootLayout is cleared.
		super.release();
		if (null != textButton) {
			textButton.destroyDrawingCache();
			textButton = null;
		}
		if (null != imageView) {
			imageView.destroyWebView();
			ViewUtils.releaseView(imageView);
			imageView = null;
		}
		rootLayout = null;
	}

}
