package com.bytedance.bdtracker;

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

    public void send() {
        AdLogger.info("report " + event);
    }
}
