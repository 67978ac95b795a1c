/*
 * Shows an ad's landing page in a full-screen WebView with a thin progress bar on top and a
 * four-button bar pinned at the bottom for close, back, forward and refresh. onCreate needs a
 * "url" intent extra and the static adEntity to be set beforehand; it then builds the layout and
 * calls loadAd. Every navigation passes through handleUrlOverride, which sends non-http links to
 * an outside activity and reloads same-URL requests with the ad's headers. Downloads are handed to
 * AppDownloadManager with the ad entity, and the page closes. The static instance lets
 * handleCloseSystemDialog close the page, and closeActivity and onDestroy both end in
 * releaseResources.
 */
package com.zz.sdk.core.common.view;


import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bytedance.bdtracker.AppDownloadManager;
import com.bytedance.bdtracker.DataUtils;
import com.bytedance.bdtracker.DspLogger;
import com.bytedance.bdtracker.PackageUtils;
import com.bytedance.bdtracker.ReflectUtils;
import com.bytedance.bdtracker.ScreenScaleUtils;
import com.lorsatix.showcontrol.AdLogger;
import com.zz.sdk.core.common.dsp.ZZAdEntity;

import java.util.Map;

/**
 * Static state is shared across the process: the caller must assign adEntity before starting the
 * activity, because onCreate reads it from the field and not from the intent.
 */
public class DetailWebView extends Activity {
    /**
     * 唯一实例对象
     */
    private static volatile DetailWebView instance;

    /**
     * 构造页面布局：进度条、WebView 和底部按钮条
     */
    public void setupLayout() {
        // The root is a RelativeLayout so the bottom bar can be pinned to its bottom edge as a
        // sibling drawn over the web column.
        rootLayout = new RelativeLayout(this);
        LinearLayout webLayout = new LinearLayout(this);
        webLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams webLayoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webLayout.setLayoutParams(webLayoutParams);
        // The bottom padding equals the bar height, so the last part of the page is not hidden
        // under the bar. bottomBarHeight must already be set (onCreate does this), or the padding
        // is 0.
        webLayout.setPadding(0,0,0,bottomBarHeight);
        progressBar = new ProgressBar(this);
        LinearLayout.LayoutParams progressLayoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenScaleUtils.scaleY(this, 6));
        progressBar.setLayoutParams(progressLayoutParams);
        progressBar.setVisibility(View.GONE);
        // A ProgressBar built without a horizontal style starts with its private
        // mOnlyIndeterminate flag true and ignores setIndeterminate(false). This line asks
        // ReflectUtils to set that flag to false; the horizontal drawables below then make it draw
        // as a filling bar.
        ReflectUtils.setField(progressBar, "mOnlyIndeterminate", false);
        progressBar.setIndeterminate(false);
        Drawable progressBarDrawable =
            getResources().getDrawable(android.R.drawable.progress_horizontal);
        Drawable progressBarIndeterminateDrawable =
            getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal);
        progressBar.setProgressDrawable(progressBarDrawable);
        progressBar.setIndeterminateDrawable(progressBarIndeterminateDrawable);
        webLayout.addView(progressBar);
        // setupWebView creates webView, so it has to run before webView is added on the next line.
        setupWebView();
        webLayout.addView(webView);
        rootLayout.addView(webLayout);
        // The bar is added last so it sits above the web column in drawing order.
        rootLayout.addView(createBottomBar());
    }

    /**
     * 构造WebView
     */
    private void setupWebView() {
        webView = new WebView(this);
        LinearLayout.LayoutParams webViewLayoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewLayoutParams);
        WebSettings webSettings = webView.getSettings();
        // 尽可能使用高优先级， WebView整体的渲染优先级。
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 启用js脚本
        webSettings.setJavaScriptEnabled(true);
        // 设置WebView是否允许创建多窗口。如果为false，则JavaScript 中的window.open()会被忽略。
        // 如果为true, 由应用决定是否实现onCreateWindow(WebView, boolean, boolean, Message)方法来支持多窗口。
        // 默认为false.
        webSettings.setSupportMultipleWindows(true);
        // 若要让window.open()有效，这个参数为true. webView不会主动拉起浏览器，详见{WebView.setWebChromeClient}
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 选择OS版本适应的page布局， single column layout.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 支持viewport元标签，如果HTML没有viewport元标签.
        webSettings.setUseWideViewPort(true);
        // 设定页面的一些属性
        webSettings.setLoadWithOverviewMode(true);
        // 用来设置HTML5 Web Storage API是否可用.
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // 是否启用地理定位
        webSettings.setGeolocationEnabled(true);
        // 是否可访问文件。
        webSettings.setAllowFileAccess(true);
        // 设置缓存模式,
        // LOAD_DEFAULT 根据cache-control决定是否从网络上取数据.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置可以使用h5中application cache
        webSettings.setAppCacheEnabled(true);
        // 设置 h5 存储时的最大空间
        int appCacheMaxSize = 8 * 1024 * 1024;
        webSettings.setAppCacheMaxSize(appCacheMaxSize);
        // 启用数据库存储
        webSettings.setDatabaseEnabled(true);
        // 设置可以使用地理位置 并设置数据库的路径
        webSettings.setGeolocationDatabasePath(getFilesDir().getPath());
        // 页面加载完成前先阻塞网络图片
        webSettings.setBlockNetworkImage(true);
        // 设置是否自动加载图片，默认true－将加载图像的阻塞。
        // 在4.4以下，图片的显示只会启动一个线程来做图片的处理，处理完成后，再次刷新html来显示图片。
        // 在4.4以上，图片的显示会开启多个线程来完成，在页面中有多个图片时可以支持并发来加快显示的速度。
        // 同时如果要对二次图片加载做优化则可以在 4.4以上的版本中设置为false，然后自行发起图片加载。
        // 而在4.4 以下的版本则发现总是会显示图片。
        //
        // 针对各Android版本进行设置的URL的图片显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        // 在4.3以下启用 WebView 插件。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }
        // DownloadListener；让客户端实现下载的功能。当WebView 有下载功能时会调用。
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart( String url, String userAgent,
                String contentDisposition, String mimetype,
                long contentLength) {

                // The download URL is never loaded in the page. It goes with the current ad entity
                // to the download manager, and the page then closes.
                AppDownloadManager.startDownload(DetailWebView.this, url, adEntity);

                closeActivity();
            }
        });

        // - WebChromeClient类 辅助WebView处理Javascript的对话框、网站图标、网站title、load进度等。
        // 1、onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message
        // resultMsg)
        // 是否允许多窗口。要先将 WebSettings.setSupportMultiWindows(boolean)设置为true.
        // 2、onProgressChanged(WebView view, int newProgress)；显示加载进度。
        webView.setWebChromeClient(new WebChromeClient() {

            // Handles window.open and target=_blank. A hidden WebView is created only to catch the
            // first URL the new window asks for, and that URL is routed into the main webView, so
            // no second window is ever shown. Only one such catcher is kept, and any previous one
            // is destroyed first.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                boolean userGesture, Message resultMsg) {
                try {
                    if (popupWebView != null) {
                        popupWebView.destroy();
                    }
                    // The catcher is built on the application context, so it holds no reference to
                    // this activity.
                    WebView newWebView = new WebView(getApplicationContext());
                    popupWebView = newWebView;
                    newWebView.setWebViewClient(new WebViewClient() {

                        @Override
                        public boolean shouldOverrideUrlLoading(
                            WebView view, String url) {
                            if (!handleUrlOverride(view, url)) {
                                if (webView != null) {
                                    webView.loadUrl(url);
                                }
                            }
                            // Returning true stops the catcher from loading anything itself. Its
                            // URL goes either to handleUrlOverride or to the main webView.
                            return true ;
                        }
                    });
                    WebView.WebViewTransport transport =
                        (WebView.WebViewTransport)resultMsg.obj;
                    // The new WebView must be placed in the transport and the message sent before
                    // returning true, or the page's window request is never completed.
                    transport.setWebView(newWebView);
                    resultMsg.sendToTarget();
                    return true;
                } catch (Throwable throwable) {
                    DspLogger.printStackTrace(throwable);
                }
                // On any failure the default handler runs; WebChromeClient returns false there, so
                // no window is created.
                return super.onCreateWindow(view, isDialog, userGesture,
                    resultMsg);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    // At 100 the bar hides. Any other value shows it and fills it, so 35 gives a
                    // visible bar about a third full against the default maximum of 100.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (progressBar.getVisibility() != View.VISIBLE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Only a BACK key-down with history present is consumed and steps back. Otherwise it
        // returns false, and the key goes on to the activity's default handling.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许 https 页面中加载部分 http 内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // If handleUrlOverride declines, the default WebViewClient answer (false) lets the
                // WebView load the URL itself. If it handled the URL, or an exception was thrown,
                // true cancels this navigation.
                try {
                    if (!handleUrlOverride(view, url)) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } catch (Throwable throwable) {
                    DspLogger.error("DSP_BANNER",
                        "<DSP点击>点击广告跳转失败.", throwable);
                }
                return true ;
            }

            @Override
            public void onPageStarted(WebView view, String url,
                Bitmap favicon) {
                // Recorded so handleUrlOverride can tell when a request targets the page that is
                // already showing.
                currentPageUrl = url;
                if (webView != null) {
                    //处理不跟随系统自动加载图片的问题
                    webView.getSettings().setBlockNetworkImage(true);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webView != null) {
                    //处理不跟随系统自动加载图片的问题
                    DetailWebView.this.webView.getSettings().setBlockNetworkImage(false);
                    if (!DetailWebView.this.webView.getSettings().getLoadsImagesAutomatically()) {
                        DetailWebView.this.webView.getSettings().setLoadsImagesAutomatically(true);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                if (handler != null) {
                    // Cancelling stops the load of any page whose certificate fails validation;
                    // the user gets no prompt to continue.
                    handler.cancel();
                }
            }
        });
    }

    /**
     * 处理url跳转
     */
    public boolean handleUrlOverride(WebView view, String url) {
        try {
            // 若不是http开头的，说明是deepLink
            if (webView != null && DataUtils.isNotHttpUrl(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (PackageUtils.canHandleIntent(webView.getContext(), intent)) {
                    try {
                        // The target starts in a new task, and this page closes right after a
                        // successful start.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        webView.getContext().startActivity(intent);
                        closeActivity();
                    } catch (Throwable throwable) {
                        DspLogger.error("DSP_BANNER",
                            "<DSP点击>点击广告DeepLink跳转失败.", throwable);
                    }
                }
                return true;
            } else if (webView != null && !TextUtils.isEmpty(currentPageUrl) &&
                currentPageUrl.equals(url)) {
                // A request for the page already showing is reloaded with the ad's request
                // headers, which a plain load would not send.
                webView.loadUrl(url, getRequestHeaders());
                return true;
            }
        } catch (Throwable throwable) {
            DspLogger.error("DSP_BANNER",
                "<DSP点击>点击广告跳转失败.", throwable);
        }
        // Reached when the URL is an http link to a different page, when webView is null, or after
        // an exception. The caller then loads it normally.
        return false;
    }

    /**
     * 创建底部按钮
     */
    private LinearLayout createBottomBar() {
        // Builds a horizontal strip of bottomBarHeight pixels, aligned to the parent's
        // bottom-left. Each of its four buttons has weight 1, so each takes an equal quarter of
        // the width.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setBackgroundColor(Color.parseColor("#FCFCFC"));
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottomBarHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.setMargins(0, 0, 0, 0);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        HighlightTextView backCloseBt = new HighlightTextView(this);
        backCloseBt.setGravity(Gravity.CENTER);
        backCloseBt.setText("关闭");
        ScreenScaleUtils.setScaledTextSize(backCloseBt, 30);
        // Text is black at rest and orange (#FF8000) while pressed; HighlightTextView switches
        // between the two colours on touch.
        backCloseBt.setTextColor(Color.parseColor("#000000"), Color.parseColor("#FF8000"));
        backCloseBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close finishes the activity, drops the static ad entity and releases the views
                // at once.
                closeActivity();
            }
        });
        LinearLayout.LayoutParams backCloseBtLayoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        linearLayout.addView(backCloseBt, backCloseBtLayoutParams);
        HighlightTextView goBackBt = new HighlightTextView(this);
        goBackBt.setGravity(Gravity.CENTER);
        goBackBt.setText("后退");
        ScreenScaleUtils.setScaledTextSize(goBackBt, 30);
        goBackBt.setTextColor(Color.parseColor("#000000"), Color.parseColor("#FF8000"));
        goBackBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.goBack();
                }
            }
        });
        LinearLayout.LayoutParams goBackBtLayoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        linearLayout.addView(goBackBt, goBackBtLayoutParams);

        HighlightTextView goForwardBt = new HighlightTextView(this);
        goForwardBt.setGravity(Gravity.CENTER);
        goForwardBt.setText("前进");
        ScreenScaleUtils.setScaledTextSize(goForwardBt, 30);
        goForwardBt.setTextColor(Color.parseColor("#000000"), Color.parseColor("#FF8000"));
        goForwardBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.goForward();
                }
            }
        });
        LinearLayout.LayoutParams goForwardBtLayoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        linearLayout.addView(goForwardBt, goForwardBtLayoutParams);

        HighlightTextView refreshBt = new HighlightTextView(this);
        refreshBt.setGravity(Gravity.CENTER);
        refreshBt.setText("刷新");
        ScreenScaleUtils.setScaledTextSize(refreshBt, 30);
        refreshBt.setTextColor(Color.parseColor("#000000"), Color.parseColor("#FF8000"));
        refreshBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.reload();
                }
            }
        });
        LinearLayout.LayoutParams refreshBtLayoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        linearLayout.addView(refreshBt, refreshBtLayoutParams);
        return linearLayout;
    }

    /**
     * Does nothing when the URL is empty or the layout has not been built yet. http URLs load with
     * the ad's headers. Any other string is treated as raw HTML markup and rendered against an
     * about:blank base URL. The ad entity is stored in the static field, and the start time is
     * recorded.
     */
    public void loadAd(String url, ZZAdEntity adEntity) {
        if (!TextUtils.isEmpty(url) && rootLayout != null && webView != null) {
            try {
                if (DataUtils.isHttpUrl(url)) {
                    webView.loadUrl(url, getRequestHeaders());
                } else {
                    // For example, passing "<html><body>ad</body></html>" renders that markup
                    // directly instead of fetching anything.
                    webView.loadDataWithBaseURL("about:blank", url, "text/html",
                        "utf-8", null);
                }
                DetailWebView.adEntity = adEntity;
                loadStartTime = System.currentTimeMillis();
            } catch (Throwable throwable) {
                DspLogger.printStackTrace(throwable);
            }
        }
    }

    /**
     * Returns the header map of the current static ad entity, or null when no ad is set.
     */
    public Map<String, String> getRequestHeaders() {
        ZZAdEntity entity = adEntity;
        if (entity != null) {
            return entity.getWebViewReqHeaderMap();
        }
        return null;
    }

    private void closeActivity() {
        // -1 marks that no load is in progress.
        loadStartTime = -1;
        finish();
        // Clearing the static entity means a later start without a newly assigned ad finishes
        // right away in onCreate.
        adEntity = null;
        // 释放
        releaseResources();
    }

    /**
     * 释放相关的资源,避免内存泄露
     */
    public void releaseResources() {
        // Clearing instance first means handleCloseSystemDialog stops acting on this page. Each
        // field is nulled after release, so the second pass from onDestroy after closeActivity
        // does nothing more.
        instance = null;

        if (progressBar != null) {
            progressBar.clearAnimation();
            progressBar.clearFocus();
            progressBar = null;
        }
        
        if (popupWebView != null) {
            popupWebView.destroy();
            popupWebView = null;
        }

        if (webView != null) {
            webView.removeAllViews();
            // Loading a blank page before destroy stops the current page's scripts and media.
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
            webView.clearAnimation();
            webView.clearDisappearingChildren();
            webView.removeAllViews();
            webView = null;
        }

        if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout.clearAnimation();
            rootLayout = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instance is set before validation. If the activity finishes early below, onDestroy still
        // clears it through releaseResources.
        instance = this;
        AdLogger.debug("onCreate 启动 webview ......");
        String adUrl = getIntent().getStringExtra("url");
        // Both the intent's url extra and the static adEntity are required. If either is missing,
        // the activity closes without building any views.
        if (adUrl == null || TextUtils.isEmpty(adUrl) || adEntity == null) {
            finish();
            return;
        }
        // The bar is 90 units tall, scaled to the screen. It must be set before setupLayout, which
        // uses it for the web padding and the bar height.
        bottomBarHeight = ScreenScaleUtils.scaleY(this, 90); // 底部条的大小
        setupLayout();
        setContentView(rootLayout);
        loadAd(adUrl, adEntity);
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    /**
     * Meant to be called with the system-dialog-close broadcast. It closes the live page only when
     * the reason extra is "homekey" or "recentapps", i.e. Home was pressed or the recent-apps list
     * was opened. Other actions, other reasons, or no live page do nothing.
     */
    public static void handleCloseSystemDialog(BroadcastReceiver receive, Intent intent) {
        if (instance == null) {
            return;
        }
        String action = intent != null ? intent.getAction() : null;
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            String reason = intent.getStringExtra("reason");
            if (("homekey".equals(reason) || "recentapps".equals(reason)) && instance != null) {
                instance.closeActivity();
            }
        }
    }

    /**
     * Set by whoever launches this activity, read in onCreate, replaced in loadAd and cleared in
     * closeActivity.
     */
    public static ZZAdEntity adEntity;

    /**
     * The URL given to the last onPageStarted; null until the first page starts.
     */
    private String currentPageUrl;

    /**
     * Set to the current time in milliseconds by loadAd and reset to -1 by closeActivity.
     */
    private long loadStartTime;

    private WebView webView;

    /**
     * The hidden WebView made by onCreateWindow. There is at most one at a time, and it is
     * destroyed when replaced or released.
     */
    private WebView popupWebView;

    private RelativeLayout rootLayout;

    private ProgressBar progressBar;

    /**
     * Bar height in pixels, set in onCreate before the layout is built.
     */
    private int bottomBarHeight;
}
