/*
 * Handles the HTTP reply to a click report sent by ClickHandler, and reads the owner's mode, ad
 * slot and listener fields directly. In mode 1 the body is a JSON reply whose data carries a click
 * id and a target link. The click id is written into the ad's download-start, download-end and
 * install tracking URLs before the listener gets the link. In mode 0 the body text is stored on
 * the ad as a track event, and then the listener is told of success. Non-200 statuses, unknown
 * modes, JSON errors, HTTP errors and failures are each sent to ErrorLogReporter with the ad and
 * ad-space ids.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import com.ak.torch.base.model.TrackEvent;

import org.json.JSONException;
import org.json.JSONObject;

final class ClickCallback2 implements HttpCallback {

    private ClickHandler owner;

    ClickCallback2(ClickHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onStart(HttpTask task) {

    }

    @Override
    public final void onSuccess(int statusCode, byte[] result) {
        // Only a 200 reply is parsed; any other status is logged with the status code as the
        // message.
        if (statusCode == 200) {  //响应码
            try {
                String str;
                // The mode is the ad's click mode, fixed when the ClickHandler was built;
                // ClickHandler sends mode 1 through a POST task and mode 0 through a GET task.
                switch (owner.mode) {
                    case 1:
                        JSONObject jsonObject = new JSONObject(new String(result));
                        // 返回状态码  0为正常
                        String statusCode0 = jsonObject.optString("");
                        // The reply's status must be non-empty and equal to "0"; otherwise nothing
                        // happens and the listener is not called.
                        if (!TextUtils.isEmpty(statusCode0)) {
                            if (statusCode0.equals("0")) {
                                jsonObject = jsonObject.getJSONObject("data");
                                // 点击id
                                String clickId = jsonObject.optString("clickid");
                                // The tracking lists are edited in place, so later download and
                                // install reports use URLs with the click id filled in; this runs
                                // before the listener hears of the link.
                                ClickHandler.replaceIds(owner.adSlot.getAd().getTracking().getDownloadStartUrls(), "", clickId);
                                ClickHandler.replaceIds(owner.adSlot.getAd().getTracking().getDownloadEndUrls(), "", clickId);
                                ClickHandler.replaceIds(owner.adSlot.getAd().getTracking().getInstallUrls(), "", clickId);

                                // 目标链接
                                str = jsonObject.optString("dstlink");
                                // The listener is optional, since setListener may never have been
                                // called.
                                if (owner.listener != null) {
                                    owner.listener.onLink(str, clickId);
                                }
                            }
                        }
                        break;
                    case 0:
                        str = new String(result);

                        // The raw body is kept both as the event content and under "path" in its
                        // extras.
                        JSONObject jb = new JSONObject();
                        JsonUtils.put(jb, "path", str);

                        TrackEvent httpTrackEvent = new TrackEvent();
                        httpTrackEvent.content = str;
                        httpTrackEvent.extras = jb;

                        owner.adSlot.getAd().addTrackEvent(httpTrackEvent);
                        if (owner.listener != null) {
                            owner.listener.onSuccess();
                        }
                        break;
                    // Any other mode is logged with the mode as the message, and the listener is
                    // not called.
                    default:
                        new ErrorLogReporter(12010005, owner.mode + "")
                                .setAdId(owner.adSlot.getAd().getAdId())
                                .setAdSpaceId(owner.adSlot.getSlot().getAdSpaceId())
                                .report();
                }
            } catch (JSONException ex) {
                // A malformed mode-1 body or a missing "data" object ends here, and the listener
                // is not called.
                new ErrorLogReporter(12010005, "")
                        .setAdId(owner.adSlot.getAd().getAdId())
                        .setAdSpaceId(owner.adSlot.getSlot().getAdSpaceId())
                        .setThrowable(ex)
                        .report();
            }
        } else {
            new ErrorLogReporter(12010005, "" + statusCode)
                    .setAdId(owner.adSlot.getAd().getAdId())
                    .setAdSpaceId(owner.adSlot.getSlot().getAdSpaceId())
                    .report();
        }
    }

    /**
     * Transport errors log the error code; no failure path calls the listener.
     */
    @Override
    public final void onHttpError(HttpTask task, int errorCode) {
        new ErrorLogReporter(12010005, "" + errorCode)
                .setAdId(owner.adSlot.getAd().getAdId())
                .setAdSpaceId(owner.adSlot.getSlot().getAdSpaceId())
                .report();
    }

    @Override
    public final void onFailure(HttpTask task, Throwable ex, String message) {
        new ErrorLogReporter(12010005, "" + message)
                .setAdId(owner.adSlot.getAd().getAdId())
                .setAdSpaceId(owner.adSlot.getSlot().getAdSpaceId())
                .setThrowable(ex)
                .report();
    }
}
