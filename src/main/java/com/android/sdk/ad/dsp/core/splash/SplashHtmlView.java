/*
 * Shows an HTML splash ad in a CustomWebView, with a full-width text button pinned to the bottom
 * of the web area in place of the base round button. loadContent refreshes the button, sizes the
 * web view to the controller's ad size and loads the entity's HTML either as an address or as
 * inline markup. As the web view's callback it hands link clicks to the controller and supplies
 * request headers from the controller's current entity. onConfigurationChanged resizes to the
 * latest ad size, and release detaches the callbacks before freeing the web view.
 */
package com.android.sdk.ad.dsp.core.splash;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.view.CustomWebView;
import com.android.sdk.ad.dsp.core.common.view.TextBtnView;
import com.bytedance.bdtracker.tu;
import com.bytedance.bdtracker.tv;
import com.bytedance.bdtracker.uh;

import java.util.Map;

/**
 * 开屏html
 *
 */
public class SplashHtmlView extends BaseSplashView implements CustomWebView.Callback {
    private RelativeLayout webContainer;
    private CustomWebView webView;
    private TextBtnView textButton;

    public SplashHtmlView(SplashController controller) {
        super(controller);
        setGravity(Gravity.CENTER);
        // Top padding comes from tv.b with 32 and the button width cap from tv.a with 270.
        topPadding = tv.b(getContext(), 32);
        maxButtonWidth = tv.a(getContext(), 270);
        initWebView();
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        webContainer = new RelativeLayout(getContext());

        webView = new CustomWebView(getContext());
        webView.setOnTouchListener(controller);
        webView.setCallback(this);
        // The web view fills the container; the text button is added after it so it is drawn over
        // the bottom edge of the page.
        webContainer.addView(webView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 操作按钮
        initActionButton(true, Color.parseColor("#D0D0D0"),
                Color.parseColor("#805B5B5B"), Color.parseColor("#80FFAF60"));

        webContainer.addView(textButton);

        // Index 0 keeps the container beneath the close layer that the base constructor already
        // added.
        addView(webContainer, 0);
    }

    /**
     * 初始化按钮
     */
    @Override
    protected void initActionButton(boolean oval, int textColor, int fillColor, int hintFillColor) {
        // Only textButton is created here, so actionButton remains null in this view and the
        // base-class steps that check actionButton do nothing.
        textButton = new TextBtnView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.setMargins(0, 0, 0, 0);
        textButton.setLayoutParams(params);

        // The click target is registered against webContainer, since this class does not build
        // rootLayout.
        controller.registerClickView(textButton, webContainer, true);
        textButton.setGravity(Gravity.CENTER);
        int padding = tv.b(getContext(), 30);
        // Vertical padding from tv.b with 30 gives the bar its height above and below the text.
        textButton.setPadding(0, padding, 0, padding);
        textButton.setTextColor(textColor);
        tv.a(textButton, 45);
        textButton.setBackgroundColor(fillColor);
        textButton.setHintBackgroundColor(hintFillColor);
    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void onLoadResource(WebView view, String url) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        System.out.println("InterstitialHtml.shouldOverrideUrlLoading(" + url + ")");
        // Returning true keeps the WebView from navigating by itself: with a controller the URL
        // goes to handleUrl, and once released (controller null) it is loaded into the same view.
        if (controller != null) {
            controller.handleUrl(url);
        } else {
            view.loadUrl(url);
        }
        return true;
    }


    @Override
    public Map<String, String> getRequestHeaders() {
        ZZAdEntity item = null;
        if (controller != null) {
            item = controller.getAdEntity();
        }
        // Null when the view has been released or the controller holds no entity.
        return item != null ? item.getWebViewReqHeaderMap() : null;
    }

    /**
     * 加载内容
     */
    public void loadContent(ZZAdEntity entity) {
        if (webView == null) {
            return;
        }
        refreshButton(entity);

        // 手动设置宽高
        if (controller != null) {
            // The size is taken from the controller, not the parent, e.g. an ad size of 720x1280
            // gives the web view exactly 720x1280.
            webView.setLayoutParams(new LayoutParams(controller.getAdWidth(), controller.getAdHeight()));
        }
        String html = "";
        if (entity != null) {
            html = entity.getHtml();
        }
        // uh.c decides the loading mode: a string it accepts is loaded as an address, anything
        // else is rendered as inline markup.
        if (uh.c(html)) {
            webView.loadUrl(html);
        } else {
            webView.loadHtml(html);

        }
    }

    /**
     * 刷新按钮显示
     */
    @Override
    protected void refreshButton(ZZAdEntity entity) {
        // Either button may exist; only when both are absent is there nothing to update.
        if (actionButton == null && textButton == null) {
            return;
        }
        // 是否显示点击区域，如果要设置为不显示，就不显示
        if (entity != null && !entity.isShowOperationBtn()) {
            // Both the bottom area and the text button are hidden, each guarded because this view
            // may hold only one of them.
            if (bottomLayout != null) {
                bottomLayout.setVisibility(GONE);
            }
            if (textButton != null) {
                textButton.setVisibility(GONE);
            }
            return;
        }
        String actionText = "";
        if (entity != null) {
            actionText = entity.getActionBtnText();
        }
        // For example, entity text "Download" labels every existing button "Download", while empty
        // text keeps the previous labels.
        if (TextUtils.isEmpty(actionText)) {
            return;
        }
        if (actionButton != null) {
            actionButton.setText(actionText);
        }
        if (textButton != null) {
            textButton.setText(actionText);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (webView == null || controller == null) {
            return;
        }

        // The controller is handed its current size again before the web view copies that size.
        controller.updateSize(controller.getAdWidth(), controller.getAdHeight());
        webView.setLayoutParams(new LayoutParams(controller.getAdWidth(), controller.getAdHeight()));
        if (bottomLayout != null) {
            // When tu.k is true the top padding is halved, e.g. 64 becomes 32.
            bottomLayout.setPadding(0, tu.k(getContext())
                    ? (topPadding / 2)
                    : topPadding, 0, 0);
        }
        if (maxButtonWidth > 0 && actionButton != null
                && actionButton.getLayoutParams() != null) {
            int btnWidth = maxButtonWidth;
            // Clamps the button to the ad width: with maxButtonWidth 810 and ad width 720 the
            // button gets 720; an ad width of 0 or less leaves 810.
            if (controller.getAdWidth() > 0 && maxButtonWidth > controller.getAdWidth()) {
                btnWidth = controller.getAdWidth();
            }
            actionButton.getLayoutParams().width = btnWidth;
        }
    }

    /**
     * 销毁
     */
    @Override
    public void release() {
        super.release();
        if (webView != null) {
            // Callback and touch listener are cleared first so no page or touch events reach this
            // partly released view.
            webView.setCallback(null);
            webView.setOnTouchListener(null);
            webView.destroyDrawingCache();
            webView.release();
            webView = null;
        }
    }
}
