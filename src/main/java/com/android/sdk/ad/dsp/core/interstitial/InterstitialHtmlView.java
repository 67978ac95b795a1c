/*
 * Shows an HTML or URL creative in a CustomWebView sized to the host's ad dimensions. The close
 * button sits at the top-right and a full-width text button is pinned to the bottom of the same
 * RelativeLayout. loadEntity binds the button text and then loads the entity's string either as a
 * URL or as inline HTML. As the web view's load callback, the class supplies request headers from
 * the host's ad entity and sends every link navigation to the host. On configuration change it
 * refits the ad size, and release unhooks and destroys the web view after the base cleanup.
 */
package com.android.sdk.ad.dsp.core.interstitial;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.view.CustomWebView;
import com.android.sdk.ad.dsp.core.common.view.TextBtnView;
import com.bytedance.bdtracker.tu;
import com.bytedance.bdtracker.tv;
import com.bytedance.bdtracker.uh;

import java.util.Map;

public class InterstitialHtmlView extends BaseInterstitialView implements CustomWebView.OnLoadCallback {//当前类继承自BaseInterstitialView，并且实现了CustomWebView的接口
    private CustomWebView webView;
    /**
     * Created by the overriding initActionButton. This class never assigns the base actionButton,
     * so the branches that need it are skipped by their null checks.
     */
    private TextBtnView textButton;

    public InterstitialHtmlView(InterstitialAd activity) {
        super(activity);
        //顶层间距
        topPadding = tv.b(getContext(), 32);
        //最大按钮宽度
        maxButtonWidth = tv.a(getContext(), 270);
        // Must run after super(), so that host is set and closeLayout already exists.
        initLayout();
    }

    //布局结构：webView，closeLayout，textButton
    private void initLayout() {
        //initCloseButton()这个函数使得closeLayout有了个LinearLayout布局方式和一个TextView，属于父容器是closeLayout实例
        //RelativeLayout布局：一个容器里的物件位于其他物件的哪个方向，而不是由行列构成的网格。
        contentLayout = new RelativeLayout(getContext());

        webView = new CustomWebView(getContext());
        //触摸事件交给宿主处理
        webView.setOnTouchListener(host);
        //为当前OnLoadCallback赋值
        webView.setCallback(this);
        // The web view is added first, so the close layout and the text button added after it draw
        // above it.
        contentLayout.addView(webView);

        if (closeLayout != null) {
            contentLayout.addView(closeLayout);
        }

        //#D0D0D0是灰色的文字颜色，0x805B5B5B是透明度约为50%的深灰色
        initActionButton(true, Color.parseColor("#D0D0D0"), Color.parseColor("#805B5B5B"), Color.parseColor("#80FFAF60"));
        // textButton is non-null here because the overriding initActionButton has just created it.
        contentLayout.addView(textButton);
        addView(contentLayout);
    }



    /**
     * Replaces the base button with a full-width TextBtnView pinned to the bottom-left of
     * contentLayout. contentLayout must already exist, because it is the click container.
     */
    @Override
    protected void initActionButton(boolean ovalStyle, int textColor, int fillColor, int pressFillColor) {
        //在initLayout函数中调用时参数（boolean ovalStyle, int textColor, int fillColor, int pressFillColor）传入值分别
        // 是（true, Color.parseColor("#D0D0D0"), Color.parseColor("#805B5B5B"), Color.parseColor("#80FFAF60")）

        textButton = new TextBtnView(getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.setMargins(0, 0, 0, 0);
        textButton.setLayoutParams(params);
        host.bindClickView(textButton, contentLayout, true);

        //文字居中
        textButton.setGravity(Gravity.CENTER);

        //设置按钮内容和边框存在的距离
        int textPadding = tv.b(getContext(), 30);
        // Only vertical padding is set; the horizontal extent comes from the MATCH_PARENT width.
        textButton.setPadding(0, textPadding, 0, textPadding);

        //设置按钮文字颜色
        textButton.setTextColor(textColor);

        //适配View的字体大小
        tv.a(textButton, 45);
        //点击和没点击的情况下的背景颜色
        textButton.setBackgroundColor(fillColor);
        textButton.setHintBackgroundColor(pressFillColor);
    }

    /**
     * Returns early once release has nulled webView.
     */
    public void loadEntity(ZZAdEntity entity) {
        if (webView == null) {
            return;
        }

        bindEntity(entity);

        if (host != null) {
            // Without a host the web view keeps the default wrap-content sizing it got from
            // addView.
            webView.setLayoutParams(new RelativeLayout.LayoutParams(host.getAdWidth(), host.getAdHeight()));
        }

        // A null entity gives an empty string. The string is loaded as a URL when uh.c returns
        // true and as HTML markup otherwise.
        String url = entity != null ? entity.getHtml() : "";
        if (uh.c(url)) {
            webView.loadUrl(url);
        } else {
            //不是链接时按HTML内容加载
            webView.loadHtmlData(url);
        }
    }
    //提供WebView请求头
    @Override
    public Map<String, String> getRequestHeaders() {
        // The entity is read from the host on each call instead of being cached. The result is
        // null when there is no host or no entity.
        ZZAdEntity zzAdEntity = (host != null)?host.getAdEntity():null;
        return zzAdEntity != null ? zzAdEntity.getWebViewReqHeaderMap() : null;
    }

    /**
     * This callback and the other empty ones below are required by the interface and need no
     * action here.
     */
    @Override
    public void onProgressChanged(WebView webView, int progress) {
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        //有宿主时交给宿主处理链接，否则带请求头自行加载
        if(host != null){
            // Returning true below means the WebView never follows a link itself while a host is
            // present.
            host.handleClickUrl(url);
        } else {
            // This branch runs only when host is null, and getRequestHeaders returns null in that
            // state.
            webView.loadUrl(url, getRequestHeaders());
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
    }

    /**
     * Hides both button containers when the entity turns off the operation button. Otherwise it
     * copies non-empty action text to whichever buttons exist.
     */
    @Override
    protected void bindEntity(ZZAdEntity entity) {
        if(actionButton == null && textButton == null) {
            return;
        }
        //不需要操作按钮时隐藏按钮
        if(entity != null && !entity.isShowOperationBtn()){
            // operationLayout is never created in this class, so only the null check lets this
            // branch run.
            if(operationLayout != null){
                operationLayout.setVisibility(View.GONE);
            }
            if(textButton != null){
                textButton.setVisibility(View.GONE);
            }
            return;
        }

        String actText = entity != null ? entity.getActionBtnText() : "";
        if (!TextUtils.isEmpty(actText)) {
            if (actionButton != null) {
                actionButton.setText(actText);
            }

            if(textButton != null){
                textButton.setText(actText);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        //因为继承自View，View组件已经有手机屏旋转的回调函数
        super.onConfigurationChanged(newConfig);

        // Skips all work after release, when these fields are null.
        if (webView == null || host == null) {
            return;
        }

        // The size is read again after fitAdSize, so the new layout params use whatever width and
        // height the host holds after that call.
        host.fitAdSize(host.getAdWidth(), host.getAdHeight());
        webView.setLayoutParams(new RelativeLayout.LayoutParams(host.getAdWidth(), host.getAdHeight()));

        if (operationLayout != null) {
            operationLayout.setPadding(0, tu.k(getContext()) ? (topPadding /2) : topPadding, 0, 0);
        }
        if (maxButtonWidth > 0 && actionButton != null && actionButton.getLayoutParams() != null) {
            //如果最大按钮长度大于视图宽度，那么就按照视图宽度
            actionButton.getLayoutParams().width = (host.getAdWidth() > 0 && maxButtonWidth > host.getAdWidth()) ? host.getAdWidth() : maxButtonWidth;
        }
    }

    @Override
    public void release() {
        // Base cleanup runs first and clears host; the web view is torn down afterwards.
        super.release();

        if(webView != null){
            // Detaching the callback and the touch listener removes the web view's references to
            // this view and to the host before the web view is released.
            webView.setCallback(null);
            webView.setOnTouchListener(null);
            webView.destroyDrawingCache();
            webView.release();
            webView = null;
        }
    }
}
