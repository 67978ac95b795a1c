package com.ak.torch.base.model;

import com.bytedance.bdtracker.AdDataDefault;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The creative and tracking config of one ad, read from its JSON (the keys are ours: the torch
 * reply hides its own).
 */
public class TrackConfig {
    protected final JSONObject conf;
    protected final AdRequestInfo requestInfo;
    private final AdTracking tracking;
    private AppInfo action;
    private ClickAction clickAction;
    private TrackDataSource dataSource;
    private boolean fromCache;
    protected final List<TrackEvent> trackEvents = new ArrayList<>();

    public TrackConfig(JSONObject conf, AdRequestInfo requestInfo) {
        this.conf = conf;
        this.requestInfo = requestInfo;
        this.tracking = new AdTracking(conf == null ? null : conf.optJSONObject("tracking"));
    }

    public String getAdId() {
        return conf.optString("adid");
    }

    public int getClickMode() {
        return conf.optInt("clickmode");
    }

    /** How a click is handled: "0" at once, "203" through the click server first. */
    public String getCustomAction() {
        return conf.optString("customaction");
    }

    public ClickAction getClickAction() {
        return clickAction;
    }

    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
    }

    /** The ad's third-party trackers. */
    public TrackDataSource getDataSource() {
        if (dataSource == null) {
            dataSource = new AdDataDefault(conf);
        }
        return dataSource;
    }

    public boolean isViewabilityEnabled() {
        return conf.optInt("viewability") == 1;
    }

    /** Whether monitors watch the ad's view while its video plays. */
    public boolean needsViewTracking() {
        return conf.optInt("viewtrack") == 1;
    }

    /** A second key the ad is cached under once clicked (empty: none). */
    public String getCacheKey() {
        return conf.optString("cachekey");
    }

    /** Whether the ad was read back from a store (the space's cached or offline ad). */
    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public int getKind() {
        return conf.optInt("kind");
    }

    public String getCreativeId() {
        return conf.optString("creativeid");
    }

    public String getUpdateTime() {
        return conf.optString("updatetime");
    }

    /** The day (yyyy-MM-dd) an offline ad is for; empty for any day. */
    public String getValidDate() {
        return conf.optString("validdate");
    }

    /** The last day (yyyy-MM-dd) an offline ad may be shown. */
    public String getEndDate() {
        return conf.optString("enddate");
    }

    /** Whether an offline ad stays once shown. */
    public boolean isPersistent() {
        return conf.optInt("persistent") == 1;
    }

    public String getDspId() {
        return conf.optString("dspid");
    }

    public AdTracking getTracking() {
        return tracking;
    }

    public void addTrackEvent(TrackEvent event) {
        trackEvents.add(event);
    }

    /** The ad's action: the app it installs or opens and the URL it leads to. */
    public AppInfo getAction() {
        if (action == null) {
            JSONObject json = conf == null ? null : conf.optJSONObject("action");
            action = json == null ? new AppInfo("", "") : new AppInfo(json.optString("app_pkg"), json.optString("url"));
            if (json != null) {
                action.name = json.optString("app_name");
                action.md5 = json.optString("app_md5");
            }
        }
        return action;
    }

    /** The package of the ad's app (the action's, as the APK flow may have fixed it). */
    public String getPackageName() {
        return getAction().packageName;
    }

    public String getRequestId() {
        return requestInfo == null ? "" : requestInfo.requestId;
    }

    public int getLevel() {
        return conf.optInt("level");
    }

    public boolean isOpenAfterInstall() {
        return conf.optBoolean("open_after_install");
    }

    public String getOpenExtra() {
        return conf.optString("open_extra");
    }

    /** The URL an APK download uses: the tree shows no rewrite of it. */
    public String resolveUrl(String url) {
        return url;
    }

    /** 0 landing page, 1 download, 2 app (see the click handlers). */
    public int getActionType() {
        return conf.optInt("actiontype");
    }

    /** The ad space the ad was asked for. */
    public String getSlotId() {
        return requestInfo == null ? "" : requestInfo.spaceId;
    }

    /** 0: the SDK reports shows and clicks itself, 1: the server does. */
    public int getReportMode() {
        return conf.optInt("reportmode");
    }

    /** 0: install through the install hook when it is there, else through the system installer. */
    public int getInstallMode() {
        return conf.optInt("installmode");
    }

    public String getDeepLinkUrl() {
        return conf.optString("deeplink");
    }

    public AdImage getImage() {
        return new AdImage(conf.optString("contentimg"));
    }

    public AdVideo getVideo() {
        return new AdVideo(conf.optJSONObject("video"));
    }

    public AppInfo getApp() {
        return new AppInfo(conf.optString("pkg"));
    }

    public String getAdTitle() {
        return conf.optString("title");
    }

    public String getAdSource() {
        return conf.optString("source");
    }

    public String getReportId() {
        return conf.optString("reportid");
    }

    public int getCacheType() {
        return conf.optInt("cachetype");
    }

    public void onOpenResult(boolean opened, int code, String message) {
        JSONObject extras = new JSONObject();
        try {
            extras.put("opened", opened).put("code", code).put("msg", message);
        } catch (JSONException e) {
        }
        addStep("open", extras);
    }

    public void onPrimaryClick() {
        addStep("click", null);
    }

    public void onSecondaryClick() {
        addStep("click_again", null);
    }

    /** The APK flow's steps: download asked (status), started, finished; app installed, opened. */
    public void setStatus(int state) {
        addStep("download", state(state));
    }

    public void setStartState(int state) {
        addStep("download_start", state(state));
    }

    public void setFinishState(int state) {
        addStep("download_finish", state(state));
    }

    public void reportInstalled() {
        addStep("installed", null);
    }

    public void reportOpened() {
        addStep("opened", null);
    }

    private static JSONObject state(int state) {
        JSONObject extras = new JSONObject();
        try {
            extras.put("state", state);
        } catch (JSONException e) {
        }
        return extras;
    }

    public void onLandingPageOpened() {
        addStep("landing", null);
    }

    private void addStep(String step, JSONObject extras) {
        TrackEvent event = new TrackEvent();
        event.content = step;
        event.extras = extras;
        addTrackEvent(event);
    }
}
