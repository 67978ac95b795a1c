/*
 * Shows splash ad content in a web view that fills a relative layout, with a full-width text
 * button laid over its bottom edge. The constructor builds the container, web view and button;
 * loadContent then sizes the web view to the host's content size, sets or hides the button, and
 * loads the ad as a URL or as markup. The view is also the web view's callback: it supplies
 * request headers from the host's entity and hands every link to the host. Configuration changes
 * re-size the content, and release destroys the web view, after which loadContent does nothing.
 */
package com.zz.sdk.core.splash;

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

public class SplashHtmlView extends BaseSplashView implements CustomWebView.WebViewCallback {
    private RelativeLayout htmlContainer;
    private CustomWebView webView;
    private TextBtnView textButton;

    public SplashHtmlView(SplashHost host) {
        super(host);
        setGravity(Gravity.CENTER);
        // Both inherited fields are scaled here and read again in onConfigurationChanged, for the
        // landscape padding and the button width clamp.
        operationTopPadding = ScreenScaleUtils.scaleY(getContext(), 32);
        buttonMaxWidth = ScreenScaleUtils.scaleX(getContext(), 270);
        // Must run after super(host), since it registers host as the touch listener and passes it
        // the button through host.attachView.
        initWebView();
    }

    private void initWebView() {
        htmlContainer = new RelativeLayout(getContext());
        webView = new CustomWebView(getContext());
        webView.setOnTouchListener(host);
        webView.setCallback(this);
        htmlContainer.addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The colours are ARGB; the 0x80 alpha makes the fill and hint fill half transparent over
        // the page.
        initActionButton(true, Color.parseColor("#D0D0D0"), Color.parseColor("#805B5B5B"), Color.parseColor("#80FFAF60"));
        htmlContainer.addView(textButton);
        // Inserted at index 0 so that any child the base class adds later is drawn above the web
        // content.
        addView(htmlContainer, 0);
    }

    @Override
    protected void initActionButton(boolean isOvalStyle, int textColor, int fillColor, int hintFillColor)
    {
        textButton = new TextBtnView(getContext());
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE; with MATCH_PARENT width the button spans the container's
        // bottom edge.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        layoutParams.setMargins(0, 0, 0, 0);
        textButton.setLayoutParams(layoutParams);
        host.attachView(textButton, htmlContainer, true);
        textButton.setGravity(Gravity.CENTER);
        int padding_v = ScreenScaleUtils.scaleY(getContext(), 30);
        textButton.setPadding(0,padding_v,0,padding_v);
        textButton.setTextColor(textColor);
        ScreenScaleUtils.setScaledTextSize(textButton, 45);
        textButton.setBackgroundColor(fillColor);
        textButton.setHintBackgroundColor(hintFillColor);
    }
    public void loadContent(ZZAdEntity adEntity) {
        // webView becomes null after release, so a late load is ignored.
        if (null == webView) return;

        // 操作按钮
        updateActionButton(adEntity);
        // 加载HTML
        if (null != host) {
            webView.setLayoutParams(new RelativeLayout.LayoutParams(host.getContentWidth(), host.getContentHeight()));
        }
        String html = (null != adEntity) ? adEntity.getHtml() : "";
        // An http or https URL is loaded as a URL; otherwise the string is treated as markup.
        // A null entity loads the empty string.
        if (DataUtils.isHttpUrl(html)) {
            webView.loadUrl(html);
        } else {
            webView.loadHtml(html);
        }
    }
    @Override
    protected void updateActionButton(ZZAdEntity adEntity) {
        if ((null == actionButton) && (null == textButton)) {
            return;
        }

        // 不显示操作按钮
        if ((null != adEntity) && (!adEntity.isShowOperationBtn())) {
            // Hides the bar and button but leaves their text as it was.
            if(operationLayout != null)operationLayout.setVisibility(View.GONE);
            if(textButton != null)textButton.setVisibility(View.GONE);
            return;
        }

        // 操作按钮
        String actionText = (null != adEntity) ? adEntity.getActionBtnText() : "";
        // Null or empty text keeps the previous label; a null entity yields "" and changes neither
        // text nor visibility.
        if (!TextUtils.isEmpty(actionText)) {
            if ((null != actionButton)) {
                actionButton.setText(actionText);
            }
            if ((null != textButton)) {
                textButton.setText(actionText);
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // Headers are read from the host's current entity on each request, not from the entity
        // given to loadContent; null when there is no host or entity.
        ZZAdEntity adEntity = (null != host) ? host.getEntity() : null;
        Map<String, String> extraReqHeaderMap = (null != adEntity) ? adEntity.getWebViewReqHeaderMap() : null;
        return extraReqHeaderMap;
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        System.out.println("InterstitialHtml.shouldOverrideUrlLoading(" + url + ")");
        // Every navigation goes to the host; only without a host does the web view load the URL
        // itself. Returning true stops the web view from handling it on its own.
        if (null != host) {
            host.openUrl(url);
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != webView && null != host) {
            // The host is told its current content size before the web view is resized to it.
            host.updateSize(host.getContentWidth(), host.getContentHeight());
            webView.setLayoutParams(new LayoutParams(host.getContentWidth(), host.getContentHeight()));
            if (null != operationLayout) {
                // In landscape the top padding is halved, for example 32 becomes 16.
                int topPadding = DeviceUtils.isLandscape(getContext()) ? operationTopPadding / 2 : operationTopPadding;
                operationLayout.setPadding(0, topPadding, 0, 0);
            }
            if (buttonMaxWidth > 0) {
                if ((null != actionButton) && (null != actionButton.getLayoutParams())) {
                    // Width is clamped to the content width: with buttonMaxWidth 540 and content
                    // width 480 it becomes 480; a content width of 0 keeps 540.
                    actionButton.getLayoutParams().width = (host.getContentWidth() > 0 && buttonMaxWidth > host.getContentWidth()) ? host.getContentWidth() : buttonMaxWidth;
                }
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // Callback and touch listener are cleared before destruction so nothing reaches this view
        // afterwards; the null makes later loadContent and onConfigurationChanged calls skip the
        // web view.
        if (null != webView) {
            webView.setCallback(null);
            webView.setOnTouchListener(null);
            webView.destroyDrawingCache();
            webView.destroyWebView();
            webView = null;
        }
    }
}
