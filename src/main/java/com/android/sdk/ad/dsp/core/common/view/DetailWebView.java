/*
 * Shows an ad's landing page full screen in a WebView, with a bottom bar of close, back, forward
 * and refresh buttons. The launcher must set the static currentAd and pass the address as the
 * "url" extra. Without both, onCreate finishes at once; otherwise it sizes the bar, builds the
 * views, publishes itself in instance and loads the address. Link clicks and pop-up windows go
 * through shouldInterceptUrl, which hands deep links to other apps and reloads the current page
 * with the ad's request headers. Downloads, the close button, deep-link launches, the activity's
 * back press and Home or recent-apps broadcasts all end in closeAd, which finishes the activity
 * and tears the views down.
 */
package com.android.sdk.ad.dsp.core.common.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.bytedance.bdtracker.AppDownloadManager3;
import com.bytedance.bdtracker.DspLog;
import com.bytedance.bdtracker.PackageUtils2;
import com.bytedance.bdtracker.ReflectUtils2;
import com.bytedance.bdtracker.ScreenAdapter;
import com.bytedance.bdtracker.StringUtils2;

import java.util.Map;

/**
 * WebView广告详情页界面.
 */
public class DetailWebView extends Activity {

    /**
     * Holds the live page so the static broadcast handler can close it; closeAd and
     * releaseResources set it back to null. onCreate assigns it once the page is built, so the
     * handler returns at once while no page is open.
     */
    private static volatile DetailWebView instance = null;
    /**
     * Height in pixels of the bottom toolbar, set in onCreate before buildLayout. The web column's
     * bottom padding and the toolbar's own height both read it, so if it were not set first both
     * would come out as zero.
     */
    private int bottomBarHeight;
    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Ad whose page is shown. It is static so the launcher can set it before starting the
     * activity, which also means it is shared by every instance. getRequestHeaders reads it, and
     * closeAd clears it.
     */
    public static ZZAdEntity currentAd = null;
    private RelativeLayout rootLayout;
    /**
     * Time in milliseconds when loadAd last started a load; closeAd sets it to -1.
     */
    private long loadStartTime;
    /**
     * Address of the page whose load last started, set in onPageStarted; shouldInterceptUrl
     * compares each navigation against it.
     */
    private String currentUrl;

    /**
     * 处理关闭系统对话框广播，按下Home键或最近任务键时关闭页面.
     *
     * @param receiver 广播接收器
     * @param intent   意图
     */
    public static void handleCloseSystemDialog(BroadcastReceiver receiver, Intent intent) {
        // Returns while no page is open, so broadcasts before onCreate or after closeAd do
        // nothing.
        if(instance == null){
            return;
        }

        String action = intent == null ? null : intent.getAction();
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            String reason = intent.getStringExtra("reason");
            // Only the Home and recent-apps reasons close the page; any other reason, or a missing
            // reason extra, leaves it open. The volatile instance is read again right before the
            // call.
            if (("homekey".equals(reason) || "recentapps".equals(reason))
                    && (instance != null)) {
                instance.closeAd();
            }
        }
    }

    public DetailWebView() {
    }

    /**
     * 构建页面布局视图.
     */
    public void buildLayout() {
        // The root stacks the web column and the toolbar on top of each other. The toolbar is
        // pinned to the bottom, and the column's bottom padding keeps the page out from under it.
        rootLayout = new RelativeLayout(this);

        // 总体控制布局，主要用于给toolbar让出位置
        LinearLayout webViewLayout = new LinearLayout(this);
        webViewLayout.setOrientation(LinearLayout.VERTICAL);
        webViewLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // 底部让出toolbar的位置
        webViewLayout.setPadding(0, 0, 0, bottomBarHeight);

        progressBar = new ProgressBar(this);
        final LinearLayout.LayoutParams progressLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenAdapter.scaleHeight(this, 6));
        progressBar.setLayoutParams(progressLP);
        progressBar.setVisibility(View.GONE);
        // Sets the ProgressBar's private mOnlyIndeterminate field to false before
        // setIndeterminate(false). The platform ignores that call while the field is true, which
        // it is for a bar built in code with the default style.
        ReflectUtils2.setField(progressBar, "mOnlyIndeterminate", false);
        progressBar.setIndeterminate(false);
        // These drawables give the bar a horizontal look, so setProgress in onProgressChanged
        // shows as a filling bar.
        progressBar.setProgressDrawable(getResources().getDrawable(android.R.drawable.progress_horizontal));
        progressBar.setIndeterminateDrawable(getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
        webViewLayout.addView(progressBar);

        // setupWebView assigns the webView field, so it has to run before the view is added on the
        // next line.
        setupWebView();
        webViewLayout.addView(webView);

        rootLayout.addView(webViewLayout);
        // Added after the web column so that it draws above it.
        final LinearLayout toolbar = createToolbar();
        rootLayout.addView(toolbar);

    }

    /**
     * 设置WebView.
     */
    private void setupWebView() {
        webView = new WebView(this);

        LinearLayout.LayoutParams wlp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(wlp);
        WebSettings settings = webView.getSettings();

        //尽可能较高的优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //设置DOM Storage是否可用，默认为false
        settings.setDomStorageEnabled(true);
        //设置不支持缩放功能
        settings.setSupportZoom(false);
        // 设置缩放控件
        settings.setBuiltInZoomControls(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        settings.setGeolocationEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        // 8 * 1024 * 1024 = 8388608 bytes, that is 8 MB.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationDatabasePath(getFilesDir().getPath());

        //页面加载完成前先阻止网络图片加载
        settings.setBlockNetworkImage(true);
        // From KitKat on, images load automatically once onPageFinished lifts the block. On older
        // versions automatic loading starts off, and onPageFinished switches it on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //支持自动加载图片
            settings.setLoadsImagesAutomatically(true);
        } else {
            //设置不自动加载图片
            settings.setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //通过插件形式播放页面内的音视频
            settings.setPluginState(WebSettings.PluginState.ON);
        }

        //设置WebView的下载监听，交给下载管理处理并关闭页面
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimietype,
                                        long contentLength) {
                // Every download link starts a download tied to currentAd and then closes the
                // page, whatever its MIME type or size.
                AppDownloadManager3.startDownload(DetailWebView.this, url, currentAd);
                closeAd();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                try {
                    // A throwaway WebView takes the pop-up's first navigation. Its client sends
                    // that URL into the main page, or drops it if shouldInterceptUrl already
                    // handled it, and then destroys itself.
                    WebView newWebView = new WebView(
                            getApplicationContext());
                    // 新窗口不直接打开，而是把要加载的URL交给当前WebView加载
                    newWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (!shouldInterceptUrl(view, url)) {
                                if (webView != null) {
                                    webView.loadUrl(url);
                                }
                            }

                            // Destroyed after its first navigation; returning true keeps it from
                            // loading anything itself.
                            view.destroy();
                            return true;
                        }
                    });
                    // Hands the temporary view back through the transport carried in resultMsg;
                    // sendToTarget completes the window creation.
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newWebView);
                    resultMsg.sendToTarget();
                } catch (Throwable e) {
                    DspLog.printStackTrace(e);
                    // If anything fails, the pop-up falls back to the default handling.
                    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                }

                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    // At 100 the bar hides. Any other value first shows the bar if it is hidden,
                    // so it reappears for each new load.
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

        //返回键优先在网页内后退
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back steps through the page history while there is history. At the first page
                // the key is not consumed, so it reaches onBackPressed, which closes the page.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }

                return false;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http content instead of blocking all
            // of it.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Unhandled URLs fall through to the default, which returns false, so the
                    // WebView loads them itself. URLs that were handled, and URLs that threw,
                    // return true and are not loaded.
                    if (!shouldInterceptUrl(view, url)) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } catch (Throwable e) {
                    DspLog.errorWithThrowable("DSP_BANNER", "<DSP点击>点击广告跳转失败.", e);
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                currentUrl = url;

                if(webView!=null){
                    // Images are blocked again at every page start, so each page's images wait
                    // until its onPageFinished.
                    webView.getSettings().setBlockNetworkImage(true);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //页面加载完成后取消图片阻止，并开启自动加载图片
                if(webView!=null){
                    webView.getSettings().setBlockNetworkImage(false);
                    // Only needed before KitKat, where setupWebView turned automatic image loading
                    // off.
                    if(!webView.getSettings().getLoadsImagesAutomatically()){
                        webView.getSettings().setLoadsImagesAutomatically(true);
                    }
                }
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                if(handler != null) {
                    // Any SSL error cancels the load rather than proceeding with it.
                    handler.cancel();
                }
            }
        });
    }

    /**
     * 判断URL是否拦截.
     *
     * @param view 当前webView
     * @param url  重定向的URL地址
     * @return 是否已拦截处理
     */
    public boolean shouldInterceptUrl(WebView view, String url) {
        try {
            // A deep link opens in an app that can take it, and then this page closes. A deep link
            // that nothing resolves is still returned as handled, so the WebView does not try to
            // load it.
            if ((webView != null) && StringUtils2.isDeepLink(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                Context context = webView.getContext();

                // 检测DeepLink是否存在
                if (PackageUtils2.canResolveIntent(context, intent)) {
                    try {
                        // deeplink在新任务栈中启动
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        webView.getContext().startActivity(intent);
                        closeAd();
                    } catch (Throwable e) {
                        DspLog.errorWithThrowable("DSP_BANNER", "<DSP点击>点击广告DeepLink跳转失败.", e);
                    }
                }

                // DeepLink已处理，拦截该URL
                return true;
            } else if ((webView != null) && (!TextUtils.isEmpty(currentUrl))) {
                if (currentUrl.equals(url)) {
                    webView.loadUrl(url, getRequestHeaders());
                    return true;
                }
            }
        } catch (Throwable e) {
            // Errors are logged and the method returns false, so the caller lets the WebView load
            // the URL normally.
            DspLog.errorWithThrowable("DSP_BANNER", "<DSP点击>点击广告跳转失败.", e);
        }

        return false;
    }

    /**
     * 创建工具条.
     *
     * @return 工具条对象
     */
    private LinearLayout createToolbar() {
        // Four buttons, each with MATCH_PARENT width and weight 1, split the bar evenly: each gets
        // W minus three quarters of the 3W overflow, which is W/4.
        final LinearLayout toolbar = new LinearLayout(this);
        final int mainColor = Color.parseColor("#FCFCFC");
        toolbar.setBackgroundColor(mainColor);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                bottomBarHeight);
        // Pinned to the bottom-left of the root, over the padding that buildLayout left free below
        // the web column.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.setMargins(0, 0, 0, 0);
        toolbar.setLayoutParams(layoutParams);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);

        // 关闭按钮
        final HighlightTextView closeButton = new HighlightTextView(this);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setText("关闭");
        ScreenAdapter.setAdaptiveTextSize(closeButton, 30);
        // HighlightTextView shows black at rest and orange while pressed.
        closeButton.setTextColor(Color.parseColor("#000000"), Color.parseColor("#FF8000"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        toolbar.addView(closeButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1f));

        final HighlightTextView backButton = new HighlightTextView(this);
        backButton.setGravity(Gravity.CENTER);
        backButton.setText("后退");
        ScreenAdapter.setAdaptiveTextSize(backButton, 30);
        backButton.setTextColor(Color.parseColor("#000000"), Color.parseColor("#FF8000"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After releaseResources the field is null, so a late click does nothing.
                if (webView != null) {
                    webView.goBack();
                }
            }
        });
        toolbar.addView(backButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1f));

        final HighlightTextView fwdButton = new HighlightTextView(this);
        fwdButton.setGravity(Gravity.CENTER);
        fwdButton.setText("前进");
        ScreenAdapter.setAdaptiveTextSize(fwdButton, 30);
        fwdButton.setTextColor(Color.parseColor("#000000"), Color.parseColor("#FF8000"));
        fwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.goForward();
                }
            }
        });
        toolbar.addView(fwdButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1f));

        final HighlightTextView refreshButton = new HighlightTextView(this);
        refreshButton.setGravity(Gravity.CENTER);
        refreshButton.setText("刷新");
        ScreenAdapter.setAdaptiveTextSize(refreshButton, 30);
        refreshButton.setTextColor(Color.parseColor("#000000"), Color.parseColor("#FF8000"));
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.reload();
                }
            }
        });
        toolbar.addView(refreshButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1f));

        return toolbar;
    }


    /**
     * 加载广告.
     *
     * @param url 广告地址
     */
    public void loadAd(String url, ZZAdEntity zzAdEntity) {
        // Returns quietly if the url is empty or buildLayout has not run yet.
        if (TextUtils.isEmpty(url) || (rootLayout == null) || (webView == null)) {
            return;
        }

        try {
            // url can hold either an address or raw HTML. Text that StringUtils2.isUrl accepts is
            // loaded with the ad's headers; anything else is rendered as markup under an
            // about:blank base.
            if(StringUtils2.isUrl(url)){
                // 带上广告请求头加载URL
                webView.loadUrl(url, getRequestHeaders());
            }else{
                // 直接加载/加载HTML代码
               webView.loadDataWithBaseURL("about:blank", url, "text/html", "utf-8", null);
            }

            // currentAd is set only after the load call, so getRequestHeaders during that call
            // reads the earlier value. onCreate passes currentAd itself, so there the two are the
            // same.
            currentAd = zzAdEntity;
            loadStartTime = System.currentTimeMillis();
        } catch (Throwable e) {
            DspLog.printStackTrace(e);
        }
    }

    /**
     * 获取请求头.
     *
     * @return 请求头集合
     */

    public Map<String, String> getRequestHeaders() {
        // Reads the static field once into a local, so the check and the use see the same value;
        // returns null when no ad is set.
        ZZAdEntity entity = currentAd;
        return entity != null ? entity.getWebViewReqHeaderMap() : null;
    }

    /**
     * 关闭Ad.
     */
    private void closeAd() {
        loadStartTime = -1;

        // finish only schedules the activity's end, so the views are released right away in this
        // same call.
        finish();
        currentAd = null;
        releaseResources();
    }

    /**
     * 释放资源
     */
    public void releaseResources() {
        // Cleared first, so the broadcast handler can no longer reach this page.
        instance = null;

        if (progressBar != null) {
            progressBar.clearAnimation();
            progressBar.clearFocus();
            progressBar = null;
        }

        if (webView != null) {
            webView.removeAllViews();
            // Loads a blank page before destroy so the old page is replaced first.
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
            webView.clearAnimation();
            webView.clearDisappearingChildren();
            webView.removeAllViews();
            // Nulling the fields makes the null checks in the callbacks and toolbar buttons skip
            // their work once the page is released.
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
        DspLog.error("DSP", "onCreate启动 webview......");

        // 加载广告内容
        String url = getIntent().getStringExtra("url");
        // Both a non-empty url extra and a preset currentAd are required; without either, the
        // activity closes before any view is built.
        if ((url == null) || TextUtils.isEmpty(url) || (currentAd == null)) {
            finish();
            return;
        }

        // Must be set before buildLayout, which uses it for both the padding and the toolbar
        // height.
        bottomBarHeight = ScreenAdapter.scaleHeight(this, 90);
        buildLayout();
        setContentView(rootLayout);
        // instance is published only after the layout exists, so the broadcast handler never acts
        // on a half-built page.
        instance = this;

        loadAd(url, currentAd);
    }

    @Override
    public void onBackPressed() {
        // Reached when the WebView did not consume the back key. It closes through closeAd rather
        // than plain finish so resources are released and currentAd is cleared.
        closeAd();
    }

}
