/*
 * Shows one local image stretched across a WebView and turns a tap on that image into an ordinary
 * View click. The image path is put into an HTML template. The image's onclick calls the JsBridge
 * exposed as "myObj", which posts to the UI thread and invokes the listener stored by
 * setOnClickListener.
 */
package com.zz.sdk.core.common.view;

import com.bytedance.bdtracker.DspLogger;
import com.bytedance.bdtracker.TaskExecutor;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;


public class CustomImageView extends CustomWebView {

    /**
     * Images whose width attribute is 0 or 1, with or without px, are hidden; any other image
     * fills the whole page.
     */
    private static final String HTML_TEMPLATE = "<html><head>"
            + "<meta charset='utf-8'/>"
            + "<meta name='viewport' "
            + "content='width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no,telephone=no'/>"
            + "<meta name='format-detection' content='telephone=no'/>" + "<title></title>" + "<style>" + "html,body{width:100%;height:100%;}" // 按元素百分比撑开
            + "*{padding:0;margin:0}" + "img{display:block;position:absolute;top:0;left:0;width:100% !important;height:100% !important;}"
            + "img[width='1']{width:1px;height:1px;display:none}" + "img[width='1px']{width:1px;height:1px;display:none}"
            + "img[width='0']{width:1px;height:1px;display:none}" + "img[width='0px']{width:1px;height:1px;display:none}"
            + "</style>"
            + "</head><body>" +

            "<div id='container'>"
            + "<div class='veiw_con'><img id='img1' onclick='javascript:window.myObj.clickImage();' class='com-img' src='|IMAGE_SRC|'/></div>"
            + "</div>" +

            "</body></html>";
    private OnClickListener clickListener;

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addJavascriptInterface(new JsBridge(), "myObj");
    }

    /**
     * The listener is only stored and not registered with View, so it fires for taps on the image
     * that arrive through the bridge.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    public void setImagePathForSD(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        String content = HTML_TEMPLATE.replace("|IMAGE_SRC|", "file://" + imgPath);
        loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    public class JsBridge {
        /**
         * Page script calls this on a WebView background thread, so the click is posted to the UI
         * thread. The listener is checked again inside the runnable because destroyWebView can
         * clear it in between.
         */
        @JavascriptInterface
        public void clickImage() {
            DspLogger.debug("DSP", "<DSP点击>点击WebView中的广告图片, 回调监听<" + clickListener + ">.");
            if (null != clickListener) {
                TaskExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DspLogger.debug("DSP",
                                "<DSP点击>点击WebView中的广告图片, 准备调用回调监听接口.");
                        if (null != clickListener) {
                            clickListener.onClick(CustomImageView.this);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void destroyWebView() {
        super.destroyWebView();
        clickListener = null;
    }
}
