/*
 * Interstitial ad view with three parts: an icon and a bold title on a gradient header, a
 * scrollable description under them, and a full-width action button. All of it sits on a light
 * card inside a RelativeLayout, with the close button drawn on top. buildLayout makes the view
 * tree once at construction. showImageAndText then fills the image, the texts and the button from
 * an ad entity and sizes the card to the presenter's ad size. release frees the base views first
 * and then this class's own.
 */
package com.zz.sdk.core.interstitial;

import com.bytedance.bdtracker.DeviceUtils;
import com.bytedance.bdtracker.ScreenScaleUtils;
import com.bytedance.bdtracker.ViewUtils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zz.sdk.core.common.dsp.ZZAdEntity;

public class InterstitialImageAndTextView extends BaseInterstitialView {
	private LinearLayout contentLayout;
	private ImageView imageView;
	private LinearLayout imageRow;
	private TextView titleView;
	private LinearLayout textLayout;
	private TextView descView;


	public InterstitialImageAndTextView(InterstitialAdPresenter host) {
		super(host);
		// MATCH_PARENT rather than a pixel width, so the button fills buttonLayout inside its
		// 33-unit padding.
		this.buttonWidth = LinearLayout.LayoutParams.MATCH_PARENT;
		buildLayout();
	}

	private void buildLayout() {
		// Value 28 passed to ScreenScaleUtils.scaleX; reused below for the header insets and the title and
		// description left padding.
		int padding = ScreenScaleUtils.scaleX(getContext(), 28);
		// Created first because initActionButton and the bindClickArea calls below pass it to the
		// presenter.
		this.container = new RelativeLayout(getContext());
		//1.contentLayout
		this.contentLayout = new LinearLayout(getContext());
		// Card tree: contentLayout holds textLayout (imageRow, then descView) followed by
		// buttonLayout.
		this.contentLayout.setOrientation(LinearLayout.VERTICAL);

		this.contentLayout.setBackgroundColor(Color.parseColor("#FCFCFC"));
		//2.textLayout
		this.textLayout = new LinearLayout(getContext());
		DeviceUtils.getScreenSize(getContext());
		this.textLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// textLayout and descView are registered with false as the last argument, while
		// initActionButton registers the action button with true.
		host.bindClickArea(textLayout, container, false);
		this.textLayout.setOrientation(LinearLayout.VERTICAL);
		//3.imageRow
		this.imageRow = new LinearLayout(getContext());
		//渐变色
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
				Color.parseColor("#2B89EC"), Color.parseColor("#26CEFF")});
		ViewUtils.setBackground(imageRow, gradientDrawable);
		this.imageRow.setOrientation(LinearLayout.HORIZONTAL);
		this.imageRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		imageRow.setGravity(Gravity.CENTER_VERTICAL);
		imageRow.setPadding(padding, padding, padding, padding);
		//3.1.imageView
		this.imageView = new ImageView(getContext());
		// Square icon, 95 units scaled by screen width.
		int imgSize = ScreenScaleUtils.scaleX(getContext(), 95);
		this.imageView.setLayoutParams(new LinearLayout.LayoutParams(imgSize, imgSize));
		imageRow.addView(imageView);
		//3.2.titleView
		this.titleView = new TextView(getContext());
		// At most two lines, so a long title does not make the header taller.
		titleView.setMaxLines(2);
		titleView.setPadding(padding, 0, 0, 0);
		titleView.setTextColor(Color.parseColor("#FFFFFF"));
		ScreenScaleUtils.setScaledTextSize(titleView, 34);
		// getPaint is checked before use. Fake bold thickens the strokes of the regular typeface
		// instead of loading a bold one.
		if (null != titleView.getPaint()) {
			titleView.getPaint().setFakeBoldText(true);
		}
		imageRow.addView(titleView);

		//添加image-row到text layout
		textLayout.addView(imageRow);

		//4.desc
		this.descView = new TextView(getContext());
		// Three visible lines; the scrolling movement method lets the user scroll a longer
		// description within that height.
		this.descView.setMaxLines(3);
		host.bindClickArea(descView, container, false);
		this.descView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		int value33 = ScreenScaleUtils.scaleX(getContext(), 33);
		// Left and bottom use the 28-unit inset, top and right use 33 units.
		this.descView.setPadding(padding, value33, value33, padding);
		ScreenScaleUtils.setScaledTextSize(descView, 28);
		this.descView.setTextColor(Color.parseColor("#666666"));
		this.descView.setMovementMethod(ScrollingMovementMethod.getInstance());
		textLayout.addView(descView);

		contentLayout.addView(textLayout);
		//5.buttonLayout
		buttonLayout = new LinearLayout(getContext());
		this.buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.buttonLayout.setPadding(value33, value33, value33, value33);
		this.buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// Flat, non-oval button; it has to exist before its paint is changed and before it is
		// added to buttonLayout.
		initActionButton(false, Color.parseColor("#FFFFFF"), Color.parseColor("#46A3FF"), Color.parseColor("#2683E5"));
		if (null != actionButton.getPaint()) {
			this.actionButton.getPaint().setFakeBoldText(true);
		}
		// Height is 70 units scaled by screen height; width is buttonWidth.
		this.buttonLayout.addView(actionButton, new LinearLayout.LayoutParams(this.buttonWidth, ScreenScaleUtils.scaleY(getContext(), 70)));

		this.contentLayout.addView(buttonLayout);
		this.container.addView(contentLayout);
		// Added after contentLayout, so the close button is drawn above the card.
		if (null != closeLayout) {
			container.addView(closeLayout);
		}
		this.addView(container);
	}

	/**
	 * bindEntity runs first and may hide buttonLayout. A null entity only changes the image and
	 * the card size. Title and description are parsed as HTML, and an empty description falls back
	 * to the title: desc "" with title "<b>Go</b>" shows a bold Go in both views.
	 */
	public void showImageAndText(Bitmap bitmap, ZZAdEntity entity) {
		bindEntity(entity);
		//1.image
		ViewUtils.setImageBitmap(imageView, bitmap);
		if (null != entity) {
			//2.title
			if (null != titleView) {
				titleView.setText(TextUtils.isEmpty(entity.getTitle()) ? "" : Html.fromHtml(entity.getTitle()));
			}
			//3.desc
			if (null != descView) {
				String text = TextUtils.isEmpty(entity.getDesc()) ? entity.getTitle() : entity.getDesc();
				this.descView.setText(TextUtils.isEmpty(text) ? "" : Html.fromHtml(text));
			}
			//4.action button
			if (null != actionButton) {
				// Unlike bindEntity, this sets the text even when the action text is empty,
				// replacing whatever bindEntity left.
				this.actionButton.setText(entity.getActionBtnText());
			}
		}
		// The card, not the outer view, gets the presenter's ad size.
		if (null != contentLayout) {
			//5.layout size
			contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(host.getAdWidth(), host.getAdHeight()));
		}
	}

	@Override
	public void release() {
		// super.release() clears host, closeLayout, actionButton and buttonLayout; the remaining
		// views are released after it. The movement method is removed before descView is released.
		super.release();
		ViewUtils.releaseView(imageView);
		imageView = null;
		ViewUtils.releaseView(titleView);
		titleView = null;
		if (null != descView) {
			descView.setMovementMethod(null);
			ViewUtils.releaseView(descView);
			descView = null;
		}
		ViewUtils.releaseView(imageRow);
		imageRow = null;
		ViewUtils.releaseView(textLayout);
		textLayout = null;
	}
}
