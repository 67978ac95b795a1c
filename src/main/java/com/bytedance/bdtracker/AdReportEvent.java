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

    /** The app's state on the app-detail page (0 to 6, as AppStatusChecker gives it). */
    public AdReportEvent setAppStatus(int status) {
        JsonUtils.put(event, "appstatus", status);
        return this;
    }

    /** Where the clicked view is and where the touch went down and up. */
    public AdReportEvent setClickInfo(View view, Point down, Point up) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        JsonUtils.put(event, "view", at[0] + "," + at[1] + "," + view.getWidth() + "," + view.getHeight());
        JsonUtils.put(event, "down", down == null ? "" : down.x + "," + down.y);
        JsonUtils.put(event, "up", up == null ? "" : up.x + "," + up.y);
        return this;
    }

    public AdReportEvent setActionType(int actionType) {
        JsonUtils.put(event, "actiontype", actionType);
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
