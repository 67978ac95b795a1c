/*
 * Interstitial ad view that shows an image loaded from a file path, with the close button over it
 * and an oval action button in a row below. showImage binds the entity and loads the image at the
 * presenter's ad size. The button row is hidden when the entity's action type is 0 or its image is
 * clickable, and shown otherwise. On rotation the ad size is recalculated, the image is resized,
 * the row's top padding is reset for the orientation and the button width is clamped to the ad
 * width.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zz.sdk.core.common.dsp.ZZAdEntity;
import com.zz.sdk.core.common.view.CustomImageView;

public class InterstitialImageView extends BaseInterstitialView {
	private CustomImageView imageView;

	public InterstitialImageView(InterstitialAdPresenter host) {
		super(host);
		// Set after super() and before buildLayout, which reads both for the row padding and the
		// button size.
		this.topPadding = ScreenScaleUtils.scaleY(getContext(), 32);
		this.buttonWidth = ScreenScaleUtils.scaleX(getContext(), 270);
		buildLayout();
	}

	private void buildLayout() {
		this.container = new RelativeLayout(getContext());
		container.setBackgroundColor(Color.RED);
		container.setId(1002547);
		this.imageView = new CustomImageView(getContext());
		// The image itself is a click area; container must exist before this call because it is
		// passed along.
		host.bindClickArea(imageView, container, false);
		container.addView(imageView);
		if (null != closeLayout) {
			container.addView(closeLayout);
		}
		addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// The button row sits below container as a sibling in this vertical layout, not as an
		// overlay.
		buttonLayout = new LinearLayout(getContext());
		buttonLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		// The top padding is halved when DeviceUtils.isLandscape holds; onConfigurationChanged reapplies this rule.
		buttonLayout.setPadding(0, DeviceUtils.isLandscape(getContext()) ? topPadding / 2 : topPadding, 0, 0);
		buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		initActionButton(true, Color.parseColor("#FEF3B5"), Color.parseColor("#F15D35"), Color.parseColor("#E5542D"));
		// 270 units scaled by screen width and 75 units scaled by height; onConfigurationChanged
		// may narrow the width.
		actionButton.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, ScreenScaleUtils.scaleY(getContext(), 75)));

		buttonLayout.addView(actionButton);
		addView(buttonLayout);
	}

	/**
	 * Sets the button text even when it is empty, so a null entity clears it. The image view is
	 * sized before setImagePathForSD loads the file.
	 */
	public void showImage(String path, ZZAdEntity entity) {
		bindEntity(entity);
		if (null != actionButton) {
			String text = null != entity ? entity.getActionBtnText() : "";
			actionButton.setText(text);
		}
		if (null != imageView) {
			if (null != host) {
				imageView.setLayoutParams(new RelativeLayout.LayoutParams(host.getAdWidth(), host.getAdHeight()));
			}
			imageView.setImagePathForSD(path);
		}
	}

	@Override
	protected void bindEntity(ZZAdEntity entity) {
		if (null == actionButton) {
			return;
		}
		// isShowOperationBtn is not consulted here. Action type 0 or a clickable image hides the
		// row; any other entity, or null, shows it again, so binding a new entity can bring back a
		// hidden row.
		if (null != entity && (entity.getActionType() == 0 || entity.isImgEnableClick())) {//是否显示详情或操作按钮
			if (null != buttonLayout) {
				buttonLayout.setVisibility(View.GONE);
			}
			return;
		} else {
			if (null != buttonLayout) {
				buttonLayout.setVisibility(View.VISIBLE);
			}
		}
		String text = null != entity ? entity.getActionBtnText() : "";
		if (!TextUtils.isEmpty(text) && null != actionButton) {
			actionButton.setText(text);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (null == imageView || null == host) {
			return;
		}
		// calculateAdSize receives the current size, and the image is then sized from what host
		// reports after the call.
		host.calculateAdSize(host.getAdWidth(), host.getAdHeight());
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(host.getAdWidth(), host.getAdHeight()));
		if (null != buttonLayout) {
			buttonLayout.setPadding(0, DeviceUtils.isLandscape(getContext()) ? topPadding / 2 : topPadding, 0, 0);
		}
		// The button never becomes wider than the ad. With buttonWidth 810 px and ad width 700 px
		// it becomes 700; with ad width 900 px it stays 810; an ad width of 0 keeps 810.
		if (buttonWidth > 0 && null != actionButton && null != actionButton.getLayoutParams()) {
			//如果按钮的宽度大于图片的宽度，则让按钮的宽度和图片的宽度一样
			actionButton.getLayoutParams().width = (host.getAdWidth() > 0 && buttonWidth > host.getAdWidth()) ?
					host.getAdWidth() : buttonWidth;
		}
	}

	@Override
	public void release() {
		// Base release runs first; destroyWebView is called on the image view before the view is
		// released.
		super.release();
		if (null != imageView) {
			imageView.destroyWebView();
			ViewUtils.releaseView(imageView);
			imageView = null;
		}
	}
}
