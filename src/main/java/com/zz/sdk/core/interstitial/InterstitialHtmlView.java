/*
 * Shows an interstitial ad whose body is a web page, sized to the presenter's ad width and height,
 * with a full-width text button along the bottom. loadEntity sets the button text or hides the
 * button, then loads the entity's HTML either as a URL or as inline markup. Links followed inside
 * the page go to the presenter through shouldOverrideUrl. release detaches the callbacks and
 * destroys the web view, after which loadEntity returns without doing anything.
 */
package com.zz.sdk.core.interstitial;

import com.bytedance.bdtracker.DataUtils;
import com.bytedance.bdtracker.DeviceUtils;
import com.bytedance.bdtracker.ScreenScaleUtils;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zz.sdk.core.common.dsp.ZZAdEntity;
import com.zz.sdk.core.common.view.CustomWebView;
import com.zz.sdk.core.common.view.TextBtnView;

import java.util.Map;

public class InterstitialHtmlView extends BaseInterstitialView implements CustomWebView.WebViewCallback {
	private CustomWebView webView;
	private TextBtnView textButton;

	public InterstitialHtmlView(InterstitialAdPresenter host) {
		super(host);
		// topPadding and buttonWidth are scaled once here and reused by onConfigurationChanged on
		// each rotation.
		this.topPadding = ScreenScaleUtils.scaleY(getContext(), 32);
		this.buttonWidth = ScreenScaleUtils.scaleX(getContext(), 270);
		buildLayout();
	}

	private void buildLayout() {
		this.container = new RelativeLayout(getContext());
		this.webView = new CustomWebView(getContext());
		this.webView.setOnTouchListener(host);
		this.webView.setCallback(this);
		this.container.addView(webView);

		// closeLayout is added after the web view so it is drawn above it; it is skipped when the
		// base class left it null.
		if (null != closeLayout) {
			container.addView(closeLayout);
		}
		initActionButton(true, Color.parseColor("#D0D0D0"), Color.parseColor("#805B5B5B"), Color.parseColor("#80FFAF60"));
		container.addView(textButton);
		this.addView(container);
	}

	@Override
	protected void initActionButton(boolean shadow, int textColor, int bgColor, int hintBgColor) {
		textButton = new TextBtnView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		//底部居左
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		// -1 equals RelativeLayout.TRUE, so both rules pin the button to the bottom-left corner of
		// the container.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		params.setMargins(0, 0, 0, 0);
		textButton.setLayoutParams(params);
		host.bindClickArea(textButton, container, true);
		textButton.setGravity(Gravity.CENTER);
		int padding = ScreenScaleUtils.scaleY(getContext(), 30);
		textButton.setPadding(0, padding, 0, padding);
		textButton.setTextColor(textColor);
		ScreenScaleUtils.setScaledTextSize(textButton, 45);
		textButton.setBackgroundColor(bgColor);
		textButton.setHintBackgroundColor(hintBgColor);
	}

	public void loadEntity(ZZAdEntity entity) {
		if(null == webView) {
			return;
		}
		bindEntity(entity);
		if (null != host) {
			// Without a host the web view keeps its default layout params.
			webView.setLayoutParams(new RelativeLayout.LayoutParams(host.getAdWidth(), host.getAdHeight()));
		}
		// A null entity yields the empty string, which is not a URL and so loads as empty inline
		// HTML.
		String html = null != entity ? entity.getHtml() : "";
		// An http or https URL is loaded as a URL; anything else, including the empty string
		// used for a null entity, is loaded as inline HTML.
		if (DataUtils.isHttpUrl(html)) {
			webView.loadUrl(html);
		} else {
			webView.loadHtml(html);
		}
	}

	@Override
	public Map<String, String> getRequestHeaders() {
		ZZAdEntity entity = null != host ? host.getAdEntity() : null;
		return null != entity ? entity.getWebViewReqHeaderMap() : null;
	}

	@Override
	protected void bindEntity(ZZAdEntity entity) {
		// With neither button present there is no text to set and nothing to hide.
		if (null == actionButton && null == textButton) {
			return;
		}
		// A null entity falls through with text "", so the buttons stay visible and keep whatever
		// text they had.
		if (null != entity && !entity.isShowOperationBtn()) {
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
	public void onProgressChanged(WebView webView, int progress) {

	}

	@Override
	public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

	}

	@Override
	public void onPageFinished(WebView webView, String url) {

	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap bitmap) {

	}

	@Override
	public void onReceivedTitle(WebView webView, String title) {

	}

	@Override
	public boolean shouldOverrideUrl(WebView webView, String url) {
		// Returning true stops the web view from navigating by itself; without a host it reloads
		// the URL, but the headers are then null because getRequestHeaders needs the host.
		if (null != host) {
			host.bindClickUrl(url);
		} else {
			webView.loadUrl(url, getRequestHeaders());
		}
		return true;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (null == webView || null == host) {
			return;
		}
		// The ad size is recomputed first, so the new layout params read the updated width and
		// height.
		host.calculateAdSize(host.getAdWidth(), host.getAdHeight());
		webView.setLayoutParams(new RelativeLayout.LayoutParams(host.getAdWidth(), host.getAdHeight()));
		if (null != buttonLayout) {
			// In landscape the top padding is halved: a scaled 32 becomes 16.
			buttonLayout.setPadding(0, DeviceUtils.isLandscape(getContext()) ? topPadding / 2 : topPadding, 0, 0);
		}
		// The button is capped at the ad width: a scaled buttonWidth of 270 against an ad width of
		// 240 gives 240.
		if (buttonWidth > 0 && null != actionButton && null != actionButton.getLayoutParams()) {
			//如果按钮的宽度大于图片的宽度，则让按钮的宽度和图片的宽度一样
			actionButton.getLayoutParams().width = (host.getAdWidth() > 0 && buttonWidth > host.getAdWidth()) ?
					host.getAdWidth() : buttonWidth;
		}
	}

	@Override
	public void release() {
		super.release();
		if (null != webView) {
			// Callbacks are cleared before destruction, and webView is set to null so later calls
			// to loadEntity and onConfigurationChanged return early.
			webView.setCallback(null);
			webView.setOnTouchListener(null);
			webView.destroyDrawingCache();
			webView.destroyWebView();
			webView = null;
		}
	}
}
