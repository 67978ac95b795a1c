/*
 * Shows an HTML banner in a CustomWebView, with the shared close view and an action button added
 * after it. loadEntity loads the entity's html field as a page when it is an http URL and as
 * markup otherwise. Touches on the web view go to the controller. As the web view callback, this
 * class hands each URL reported to shouldOverrideUrl to controller.bindClickUrl. release detaches
 * the callback and touch listener before it destroys the web view.
 */
package com.zz.sdk.core.banner;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.bytedance.bdtracker.DataUtils;
import com.zz.sdk.core.common.dsp.ZZAdEntity;
import com.zz.sdk.core.common.view.CustomWebView;

import java.util.Map;

public class BannerHtmlView extends BaseBannerView implements CustomWebView.WebViewCallback {

    private CustomWebView webView;

    public BannerHtmlView(BannerController controller) {
        super(controller);
        initViews();
    }

    private void initViews() {
        //WebView
        LinearLayout webViewContainer = new LinearLayout(getContext());
        webViewContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webViewContainer.setOrientation(LinearLayout.HORIZONTAL);
        webView = new CustomWebView(getContext());
        webView.setOnTouchListener(controller);
        webView.setCallback(this);
        webViewContainer.addView(webView);
        addView(webViewContainer);

        addView(closeView);
        // The arguments are the text color, the normal background and the pressed background.
        initActionButton(Color.parseColor("#FFEC1A"), Color.parseColor("#40000000"), Color.parseColor("#80000000"));
        addView(actionButton);
    }

    public void loadEntity(ZZAdEntity entity) {
        if (webView == null) {
            return;
        }

        bindEntity(entity);
        String html = entity != null ? entity.getHtml() : "";

        // A value that DataUtils.isHttpUrl accepts is fetched as a page, and anything else is
        // loaded as inline markup.
        if (DataUtils.isHttpUrl(html)) {
            webView.loadUrl(html);
        } else {
            webView.loadHtml(html);
        }

        // Native ads hide the close button.
        if (entity != null && entity.isNativeAd() && closeView != null) {
            closeView.setVisibility(GONE);
        }
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // Headers come from the entity the controller currently holds; once release has nulled the
        // controller, null is returned.
        ZZAdEntity entity = controller != null ? controller.getAdEntity() : null;
        return entity != null ? entity.getWebViewReqHeaderMap() : null;
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // Returning true keeps the web view from following the URL itself. With a controller, the
        // URL is handed over as a click; without one, it is loaded here with the entity's headers.
        if (controller != null) {
            controller.bindClickUrl(url);
        } else {
            view.loadUrl(url, getRequestHeaders());
        }
        return true;
    }

    /**
     * The remaining page callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {}

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {}

    @Override
    public void onPageFinished(WebView view, String url) {}

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {}

    @Override
    public void onReceivedTitle(WebView view, String title) {}

    @Override
    public void release() {
        super.release();
        // The web view's references to this view and to the controller are dropped before the web
        // view is destroyed.
        if (webView != null) {
            webView.setCallback(null);
            webView.setOnTouchListener(null);
            webView.destroyDrawingCache();
            webView.destroyWebView();
            webView = null;
        }
    }
}
