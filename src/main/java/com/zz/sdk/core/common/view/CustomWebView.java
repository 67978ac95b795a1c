/*
 * WebView that configures itself on construction and forwards page events to an optional
 * WebViewCallback. Its settings enable JavaScript, script-opened windows, DOM storage and caching,
 * and network images are held back until a page finishes. The inner PageClient and ChromeClient
 * read the callback field at each event, so setCallback can be called at any time, and passing
 * null stops the forwarding. A script-opened window gets one child WebView kept in popupWebView.
 * destroyWebView tears down cookies, cache, the parent link, the popup and the view itself, and
 * the instance is not usable afterwards.
 */
package com.zz.sdk.core.common.view;

import com.bytedance.bdtracker.DspLogger;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;


import java.util.Map;

public class CustomWebView extends WebView {

    private WebViewCallback callback;
    /**
     * Cleared at each page start and set when an error arrives; protected so subclasses can check
     * the outcome of the last load.
     */
    protected boolean loadFailed;
    /**
     * Holds at most one popup; each onCreateWindow destroys the previous one before replacing it.
     */
    private WebView popupWebView;

    /**
     * Mirrors the client events; the value returned by shouldOverrideUrl becomes the result of the
     * URL override.
     */
    public interface WebViewCallback {

        void onProgressChanged(WebView view, int newProgress);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedTitle(WebView view, String title);

        boolean shouldOverrideUrl(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description,
                              String failingUrl);

        Map<String, String> getRequestHeaders();
    }

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
        configureSettings();
    }

    public void setupView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        requestFocus();
    }

    private void configureSettings() {
        WebSettings settings = getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置支持JS
        settings.setJavaScriptEnabled(true);

        // Works together with ChromeClient.onCreateWindow, which supplies the WebView for each new
        // window.
        settings.setSupportMultipleWindows(true);
        // JS打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // 设置支持缩放
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        // Replaces the INSIDE_OVERLAY style set by setupView, because the constructor runs
        // configureSettings after it.
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // 接收位置信息
        settings.setGeolocationEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 缓存
        settings.setAppCacheEnabled(true);
        // 8 × 1024 × 1024 = 8,388,608 bytes.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        // 数据库
        settings.setDatabaseEnabled(true);
        // 定位
        settings.setGeolocationDatabasePath(getContext().getFilesDir().getPath());
        // 阻止图片加载
        settings.setBlockNetworkImage(true);
        // Network images start blocked; onPageFinished unblocks them and turns automatic image
        // loading on, so images arrive after the page itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setWebChromeClient(new ChromeClient());
        setWebViewClient(new PageClient());
    }

    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    /***
     * 加载assets完整路径页面
     */
    public void loadAssetPage(String page) {
        loadUrl("file:///android_asset/" + page);
    }

    public void loadContentPage(String page) {
        loadUrl("content://" + page);
    }

    public void loadPage(String url) {
        loadUrl(url);
    }

    public void loadHtml(String html) {
        loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
    }

    public boolean isScrolledToBottom() {
        // Content height times scale gives the rendered height in pixels; the page counts as at
        // the bottom within a 5-pixel tolerance. Example: content 1000 at scale 2 is 2000; view
        // height 800 with scrollY 1196 leaves 4, so the result is true.
        return getContentHeight() * getScale() - (getHeight() + getScrollY()) <= 5;
    }

    /**
     * 清除缓存
     */
    public void clearCacheAndHistory() {
        try {
            clearCache(true);
            clearHistory();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 清除cookie
     */
    public void clearCookies() {
        try {
            final Context context = getContext();
            // noinspection deprecation
            CookieSyncManager.createInstance(context);
            CookieSyncManager.getInstance().startSync();
            // Removes only session cookies; persistent cookies stay.
            CookieManager.getInstance().removeSessionCookie();
        } catch (Exception e) {
            // ignore
        }
    }

    public void destroyWebView() {
        // Errors in any step are logged, and the finally block still destroys the popup and this
        // view.
        try {
            removeAllViews();
            clearCookies();
            clearCacheAndHistory();
            loadUrl("about:blank");
            freeMemory();
            ViewParent parent = getParent();
            if (null != parent) {
                ((ViewGroup) parent).removeView(this);
            }
            setCallback(null);
        } catch (Throwable t) {
            DspLogger.printStackTrace(t);
        } finally {
            if (null != popupWebView) {
                popupWebView.destroy();
                popupWebView = null;
            }
            destroy();
        }
    }

    private class PageClient extends WebViewClient {
        public PageClient() {
            super();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With a callback set, its answer decides the override. Without one the URL loads in
            // this view, and true is returned so no other app is launched; true is also returned
            // after an exception.
            try {
                // 如果注入了广告点击回调，则在回到中处理DSP相关点击反馈，再跳转
                if (null != callback) {
                    return callback.shouldOverrideUrl(view, url);
                }
                // 否则，直接跳转
                view.loadUrl(url);
            } catch (Throwable t) {
                DspLogger.error("DSP_BANNER", "<DSP点击>点击跳转失败.", t);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadFailed = false;
            // From KitKat on, images stay blocked while the page loads; on older versions they are
            // unblocked at page start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getSettings().setBlockNetworkImage(true);
            } else {
                getSettings().setBlockNetworkImage(false);
            }
            if (null != callback) {
                callback.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Lifts the image block and turns on automatic image loading so the held-back images
            // load once the page is done.
            getSettings().setBlockNetworkImage(false);
            if (!getSettings().getLoadsImagesAutomatically()) {
                getSettings().setLoadsImagesAutomatically(true);
            }
            if (null != callback) {
                callback.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Stops the rest of the page and records the failure before notifying the callback.
            stopLoading();
            loadFailed = true;
            if (null != callback) {
                callback.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the request; no path lets the load proceed.
            if (handler != null)
                handler.cancel();
        }

    }

    private class ChromeClient extends WebChromeClient {
        public ChromeClient() {
            super();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            if (null != popupWebView) {
                popupWebView.destroy();
            }
            WebView clientView = new WebView(getContext());
            popupWebView = clientView;
            clientView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (null != callback) {
                        return callback.shouldOverrideUrl(view, url);
                    } else {
                        // This loadUrl belongs to the outer CustomWebView, so without a callback
                        // the popup's navigations show up in the main view.
                        loadUrl(url);
                        return true;
                    }
                }
            });
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(clientView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (null != callback) {
                callback.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (null != callback) {
                callback.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            if (callback != null) {
                callback.invoke(origin, false, false);
            }
        }
    }
}
