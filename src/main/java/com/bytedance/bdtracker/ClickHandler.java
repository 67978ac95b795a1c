/*
 * Sends one click report for an ad and routes the reply to ClickCallback2. The constructor fixes
 * the mode from the ad's click mode. start() targets the first URL in the list, wraps it in a POST
 * task for mode 1 or a GET task for mode 0, and queues it on RequestDispatcher. The callback reads
 * listener, mode and adSlot straight from this object, so the listener should be set before
 * start() for the reply to reach it.
 */
package com.bytedance.bdtracker;

import com.ak.base.log.AdLogger;
import com.ak.torch.base.model.AdSlotInfo;

import java.util.List;

/**
 * 点击上报，按点击类型发起请求并回调结果
 */

public final class ClickHandler {
    private HttpCallback callback;
    ClickListener listener;
    private List<String> urls;
    int mode;
    AdSlotInfo adSlot;

    /**
     * Only the first URL is used; a null or empty list logs a warning and sends nothing.
     */
    public final void start() {
        HttpRequest httpRequest = null;
        if (urls != null && urls.size() > 0) {
            String url = urls.get(0);
            httpRequest = new HttpRequest(url, "");
            httpRequest.disableCache();
            httpRequest.setPost();
            httpRequest.setTimeoutRead(Constants.reportTimeout);
            httpRequest.setTimeoutConnect(Constants.reportTimeout);
        }

        if (httpRequest != null) {
            HttpTask httpReq = null;
            // A mode other than 0 or 1 builds no task, so nothing is sent and nothing is logged.
            switch (mode) {
                case 1:
                    httpReq = new HttpPostRequest(httpRequest);
                    break;
                case 0:
                    httpReq = new HttpGetRequest(httpRequest);
                    break;
            }
            if (httpReq != null) {
                httpReq.setListener(callback);
                RequestDispatcher.getInstance().enqueue(httpReq);
            }
        } else {

            AdLogger.w("clickUp Property null");
        }
    }

    public ClickHandler(AdSlotInfo adSlot, List<String> urls) {
        callback = new ClickCallback2(this);
        this.adSlot = adSlot;
        this.urls = urls;
        mode = this.adSlot.getAd().getClickMode();
    }

    public interface ClickListener {
        void onSuccess();
        void onLink(String dstLink, String clickId);
    }

    public ClickHandler setListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Replaces the action-id and click-id placeholders in every URL of the list and writes each
     * result back in place.
     */
    static void replaceIds(List<String> list, String actid, String clickId) {
        for (int i = 0; i < list.size(); i++) {
            String replace = list.get(i).replace("__ACTION_ID__", actid);
            String value = replace.replace("__CLICK_ID__", clickId);
            list.set(i, value);
        }
    }

}
