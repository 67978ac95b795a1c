package com.bytedance.bdtracker;

import android.graphics.Point;
import android.view.View;

import com.ak.base.log.AdLogger;

import org.json.JSONObject;

/**
 * A torch ad event (space, event code, its result and where it came from); the tree names no report
 * address, so send() writes the event to the SDK log.
 */
public final class AdReportEvent {
    private final JSONObject event = new JSONObject();

    public AdReportEvent(String adSpaceId, int type, int value, int state) {
        JsonUtils.put(event, "space", adSpaceId);
        JsonUtils.put(event, "type", type);
        JsonUtils.put(event, "value", value);
        JsonUtils.put(event, "state", state);
    }

    /** The result of one load of an ad space from one platform. */
    public AdReportEvent(String posId, String appKey, String channel, int adType, String screen, String network) {
        JsonUtils.put(event, "space", posId);
        JsonUtils.put(event, "appkey", appKey);
        JsonUtils.put(event, "channel", channel);
        JsonUtils.put(event, "adtype", adType);
        JsonUtils.put(event, "screen", screen);
        JsonUtils.put(event, "net", network);
    }

    public AdReportEvent setEventData(String requestId, int asked, int loaded, int failed, int code, String message,
                                      long startTime, String traceId) {
        JsonUtils.put(event, "reqid", requestId);
        JsonUtils.put(event, "asked", asked);
        JsonUtils.put(event, "loaded", loaded);
        JsonUtils.put(event, "failed", failed);
        JsonUtils.put(event, "duration", Clock.now() - startTime);
        JsonUtils.put(event, "traceid", traceId);
        return withResult(code, message);
    }

    public AdReportEvent setSuccess(int backup) {
        JsonUtils.put(event, "backup", backup);
        return this;
    }

    public AdReportEvent withResult(int code, String message) {
        JsonUtils.put(event, "code", code);
        JsonUtils.put(event, "msg", message);
        return this;
    }

    public AdReportEvent withPosition(int position) {
        JsonUtils.put(event, "position", position);
        return this;
    }

    public AdReportEvent withReportId(String reportId) {
        JsonUtils.put(event, "reportid", reportId);
        return this;
    }

    public AdReportEvent withCacheType(int cacheType) {
        JsonUtils.put(event, "cachetype", cacheType);
        return this;
    }

    public AdReportEvent setAdId(String adId) {
        JsonUtils.put(event, "adid", adId);
        return this;
    }

    public AdReportEvent setType(int type) {
        JsonUtils.put(event, "subtype", type);
        return this;
    }

    public AdReportEvent setLevel(int level) {
        JsonUtils.put(event, "level", level);
        return this;
    }

    public AdReportEvent setTrigger(int trigger) {
        JsonUtils.put(event, "trigger", trigger);
        return this;
    }

    public AdReportEvent setReportMode(int reportMode) {
        JsonUtils.put(event, "reportmode", reportMode);
        return this;
    }

    public AdReportEvent setInstallMode(int installMode) {
        JsonUtils.put(event, "installmode", installMode);
        return this;
    }

    /** How an install went: where it started (InstallRecord type), its way (result) and MD5 check (status). */
    public AdReportEvent setInstallResult(int type, int result, int status) {
        JsonUtils.put(event, "install_type", type);
        JsonUtils.put(event, "install_result", result);
        JsonUtils.put(event, "install_status", status);
        return this;
    }

    public AdReportEvent setScene(int scene) {
        JsonUtils.put(event, "scene", scene);
        return this;
    }

    public AdReportEvent setTemplate(String template) {
        JsonUtils.put(event, "template", template);
        return this;
    }

    /** The clicked view's size and where the touch went down and up in it. */
    public AdReportEvent setClickPoints(View view, Point down, Point up) {
        if (view != null) {
            JsonUtils.put(event, "w", view.getWidth());
            JsonUtils.put(event, "h", view.getHeight());
        }
        if (down != null) {
            JsonUtils.put(event, "down", down.x + "," + down.y);
        }
        if (up != null) {
            JsonUtils.put(event, "up", up.x + "," + up.y);
        }
        return this;
    }

    /** The app's state on the app-detail page (0 to 6, as AppStatusChecker gives it). */
    public AdReportEvent setAppStatus(int status) {
        JsonUtils.put(event, "appstatus", status);
        return this;
    }

    public AdReportEvent setActionType(int actionType) {
        JsonUtils.put(event, "actiontype", actionType);
        return this;
    }

    /** Whether a pull-live step was done, and the reason code when not. */
    public AdReportEvent setResult(boolean done, int reason) {
        JsonUtils.put(event, "done", done);
        JsonUtils.put(event, "reason", reason);
        return this;
    }

    /** How a pull-live notification's deep link went (1 opened, 2 failed) and the link. */
    public AdReportEvent setClickInfo(int openResult, String scheme) {
        JsonUtils.put(event, "open", openResult);
        JsonUtils.put(event, "scheme", scheme);
        return this;
    }

    /** A landing page's log id and time (ms; -1 for none). */
    public AdReportEvent withPageTime(String logId, long time) {
        JsonUtils.put(event, "logid", logId);
        JsonUtils.put(event, "time", time);
        return this;
    }

    /** A landing page's log id and ad key. */
    public AdReportEvent withPageKey(String logId, String key) {
        JsonUtils.put(event, "logid", logId);
        JsonUtils.put(event, "key", key);
        return this;
    }

    /** A landing page's load error. */
    public AdReportEvent withPageError(String logId, String info, int code, int extra) {
        JsonUtils.put(event, "logid", logId);
        JsonUtils.put(event, "code", code);
        JsonUtils.put(event, "msg", info);
        JsonUtils.put(event, "extra", extra);
        return this;
    }

    public void send() {
        AdLogger.info("report " + event);
    }
}
