/*
 * Banner that shows an ad's HTML or URL in a CustomWebView filling the banner, with the close and
 * action buttons layered over it. loadEntity chooses between URL loading and markup loading.
 * Acting as the web view's callback, this view supplies request headers from the callback's ad
 * entity. It also hands every link the page tries to open to the banner callback instead of
 * letting the web view navigate. release detaches and frees the web view.
 */
package com.android.sdk.ad.dsp.core.banner;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.view.CustomWebView;
import com.bytedance.bdtracker.uh;

import java.util.Map;

public class BannerHtmlView extends BaseBannerView implements CustomWebView.Callback {

    private CustomWebView webView;

    public BannerHtmlView(BannerCallback callback) {
        super(callback);
        initLayout();
    }

    private void initLayout() {
        LinearLayout contentLayout = new LinearLayout(getContext());
        ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        webView = new CustomWebView(getContext());
        webView.setOnTouchListener(callback);
        webView.setCallback(this);
        contentLayout.addView(webView);
        // The close and action buttons are added after the web content so the RelativeLayout draws
        // them on top.
        addView(contentLayout);

        addView(closeButton);

        initActionButton(Color.parseColor("#FFEC1A"), Color.parseColor("#40000000"), Color.parseColor("#80000000"));
        addView(actionButton);
    }

    public void loadEntity(ZZAdEntity adEntity) {
        // webView is null after release, so a late load does nothing.
        if (webView == null) {
            return;
        }
        updateActionButton(adEntity);
        // A null entity loads an empty string. When uh.c accepts the string it is passed to
        // loadUrl; otherwise it is loaded as markup.
        String htmlCode = adEntity != null ? adEntity.getHtml() : "";
        if (uh.c(htmlCode)) {
            webView.loadUrl(htmlCode);
        } else {
            webView.loadHtml(htmlCode);
        }
        // Native ads hide the close button, and nothing in this class shows it again.
        if(adEntity != null && adEntity.isNativeAd() && closeButton != null){
            closeButton.setVisibility(GONE);
        }
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // Returns null when there is no callback or entity, including after release has cleared
        // callback.
        ZZAdEntity entity = callback != null ? callback.getAdEntity() : null;
        return entity != null ? entity.getWebViewReqHeaderMap() : null;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

    }

    @Override
    public void onProgressChanged(WebView webView, int i) {

    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true means the web view never follows the link itself. Without a callback, as
        // after release, the view loads the URL with getRequestHeaders() instead.
        if (callback != null) {
            callback.onUrlClick(url);
        } else {
            view.loadUrl(url, getRequestHeaders());
        }
        return true;
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {

    }

    @Override
    public void release() {
        // super.release clears callback and the buttons before the web view is detached and
        // released.
        super.release();
        if (webView != null) {
            webView.setCallback(null);
            webView.setOnTouchListener(null);
            webView.destroyDrawingCache();
            webView.releaseWebView();
            webView = null;
        }
    }
}
