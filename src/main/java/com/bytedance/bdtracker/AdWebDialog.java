/*
 * Shows a full-screen dialog with no title bar. Its content is a white RelativeLayout holding a
 * JavaScript-enabled WebView, with a centered spinner and optional text drawn over it. The views
 * are built in onCreate, so setLoadingText must be called before the dialog is first shown, and
 * loadUrl does nothing until onCreate has created the WebView. Page events go to an inner proxy
 * client. The proxy hides the spinner when a page finishes and forwards every event it overrides
 * to the constructor's client, or to a plain WebViewClient when none was given.
 */
package com.bytedance.bdtracker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdWebDialog extends Dialog {

    private String url;
    private String loadingText;
    private WebView webView;
    private LinearLayout loadingLayout;
    /**
     * Receives the forwarded page events; addWebView replaces null with a default WebViewClient
     * before the proxy is attached, so the proxy always has a target.
     */
    private WebViewClient webViewClient;

    public AdWebDialog(Context context, String url, WebViewClient webViewClient) {
        super(context, android.R.style.Theme_NoTitleBar);
        this.url = url;
        this.webViewClient = webViewClient;
    }

    public void setLoadingText(String text) {
        loadingText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout topLayout = new RelativeLayout(getContext());
        topLayout.setBackgroundColor(0xFFFFFFFF);
        // The WebView is added first and the loading layout second, so the spinner draws on top of
        // the page, since later RelativeLayout children draw above earlier ones.
        addWebView(topLayout);
        addLoadingView(topLayout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addContentView(topLayout, params);
    }

    private void addLoadingView(RelativeLayout topLayout) {
        Context context = getContext();
        loadingLayout = new LinearLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        // The spinner is a fixed 30 dp square, converted to pixels for the layout params.
        int size = com.androidquery.util.AQUtility.dip2pixel(context, 30.0f);
        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(size, size);
        loadingLayout.addView(progressBar, spinnerParams);

        // The label is added only if setLoadingText ran before onCreate; a later call changes
        // nothing on screen.
        if (loadingText != null) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = com.androidquery.util.AQUtility.dip2pixel(context, 5.0f);
            textParams.gravity = Gravity.CENTER_VERTICAL;
            textView.setText(loadingText);
            loadingLayout.addView(textView, textParams);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        topLayout.addView(loadingLayout, params);
    }

    private void addWebView(RelativeLayout topLayout) {
        webView = new WebView(getContext());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        if (webViewClient == null) {
            webViewClient = new WebViewClient();
        }
        // The proxy is attached instead of the caller's client so the spinner can be hidden on
        // page finish while events still pass through.
        webView.setWebViewClient(new ProxyWebViewClient());
        WebSettings ws =  webView.getSettings();
        ws.setJavaScriptEnabled(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        topLayout.addView(webView, params);
    }

    public void loadUrl() {
        // Before onCreate there is no WebView, so a call made before the dialog is shown loads
        // nothing.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    private void setLoadingVisible(boolean visible) {
        if (loadingLayout != null) {
            if (visible) {
                loadingLayout.setVisibility(View.VISIBLE);
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void dismiss() {
        // Any exception from super.dismiss() is caught and dropped, so callers never see a failed
        // close.
        try {
            super.dismiss();
        } catch (Exception e) {
            // 关闭失败时忽略
        }

    }

    private class ProxyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs before forwarding, so the spinner is gone on every finished page whatever the
            // caller's client does.
            setLoadingVisible(false);
            webViewClient.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            webViewClient.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            webViewClient.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The caller's answer decides whether the WebView loads the URL itself; a default
            // WebViewClient returns false here.
            return webViewClient.shouldOverrideUrlLoading(view, url);
        }
    }
}
