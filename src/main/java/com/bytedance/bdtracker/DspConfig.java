/*
 * Builds configs from server JSON and stores them through DspConfigDao with the full JSON kept as
 * text. It rebuilds them from stored rows with the same fromJson, so parsing and reloading share
 * one path. Each config can then test itself against a group and the time of day, and configs sort
 * by ascending priority. Keys missing from the JSON come out as empty strings, 0 or false through
 * the opt getters.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One DSP slot as the DSP config server sends it: which DSP, at what priority and show sequence
 * (4 banner, 1/2 interstitial, 3 splash), the ad groups it serves, where to request ads, and the
 * DSP's own keys ("ext").
 * clickLimit, intervalLimit and timesLimit hold the weight and the drawing range while
 * DspAdManager.selectDspConfigs picks a DSP.
 */
public class DspConfig implements Comparable<DspConfig> {
    private String configId, dspId, adsSlotId, requestUrl, eventUrl, availablePeriod;
    private int priority, sequence, clickLimit, intervalLimit, timesLimit;
    private boolean redirectDownload;
    /**
     * Replaced only when the JSON carries an "ext" object, so the getExt accessors return empty
     * strings for missing keys instead of failing.
     */
    private JSONObject ext = new JSONObject();
    /**
     * Null when the JSON has no "groupIds" array; isInGroup then matches no group.
     */
    private JSONArray groupIds;

    public static DspConfig fromJson(JSONObject json) {
        DspConfig config = new DspConfig();
        config.configId = json.optString("configId");
        config.dspId = json.optString("dspId");
        config.adsSlotId = json.optString("adsSlotId");
        config.requestUrl = json.optString("url");
        config.eventUrl = json.optString("eventUrl");
        config.availablePeriod = json.optString("availablePeriod");
        config.priority = json.optInt("priority");
        config.sequence = json.optInt("sequence");
        config.redirectDownload = json.optBoolean("redirectDownload");
        config.groupIds = json.optJSONArray("groupIds");
        if (json.optJSONObject("ext") != null)
            config.ext = json.optJSONObject("ext");
        return config;
    }

    /**
     * Stores the server's configs (customerType 1: configs that really show ads); the config JSON
     * goes into the CONFIG_INFO column, which DspConfigInfo calls adGroupIds.
     */
    public static void saveConfigs(JSONArray configs, int customerType) {
        // Each row keeps the whole config JSON as text, so fromEntries can rebuild every field,
        // not only the three copied columns.
        List<DspConfigInfo> infos = new ArrayList<>();
        for (int i = 0; configs != null && i < configs.length(); i++) {
            JSONObject json = configs.optJSONObject(i);
            DspConfigInfo info = new DspConfigInfo();
            info.setConfigId(json.optString("configId"));
            info.setDspId(json.optString("dspId"));
            info.setPriority(json.optInt("priority"));
            info.setAdGroupIds(json.toString());
            info.setCustomerType(customerType);
            infos.add(info);
        }
        DspConfigDao.getInstance().saveConfigs(infos);
    }

    /**
     * A row whose stored text does not parse is logged and skipped, so the result can be shorter
     * than the input.
     */
    public static List<DspConfig> fromEntries(List<DspConfigInfo> infos) {
        List<DspConfig> configs = new ArrayList<>();
        for (DspConfigInfo info : infos) {
            try {
                configs.add(fromJson(new JSONObject(info.getAdGroupIds())));
            } catch (Exception e) {
                DspLogger.printStackTrace(e);
            }
        }
        return configs;
    }

    /**
     * Each entry is read with optLong, so a non-numeric entry reads as 0 and matches groupId 0.
     */
    public boolean isInGroup(long groupId) {
        for (int i = 0; groupIds != null && i < groupIds.length(); i++)
            if (groupIds.optLong(i) == groupId)
                return true;
        return false;
    }

    /** True when now lies in the "HH:mm-HH:mm" period; an empty period means always. */
    public boolean isInShowTime() {
        // A period without "-" counts as always open, like an empty one.
        if (TextUtils.isEmpty(availablePeriod) || !availablePeriod.contains("-"))
            return true;
        // Zero-padded "HH:mm" strings compare in clock order, with both ends inclusive and the
        // device's default time zone. For example, 18:00 still lies in 09:00-18:00.
        String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        String[] range = availablePeriod.split("-");
        return now.compareTo(range[0].trim()) >= 0 && now.compareTo(range[1].trim()) <= 0;
    }

    @Override
    public int compareTo(DspConfig other) {
        // A lower priority value sorts first, so 1 comes before 5.
        return Integer.compare(priority, other.priority);
    }

    @Override
    public String toString() {
        return "DspConfig[" + configId + ", " + dspId + ", priority " + priority + ", sequence " + sequence + "]";
    }

    public String getConfigId() { return configId; }
    public String getDspId() { return dspId; }
    public String getAdsSlotId() { return adsSlotId; }
    public String getRequestUrl() { return requestUrl; }
    public String getEventUrl() { return eventUrl; }
    public String getAvailablePeriod() { return availablePeriod; }
    public int getPriority() { return priority; }
    public int getSequence() { return sequence; }
    public boolean isRedirectDownload() { return redirectDownload; }
    /**
     * Not read from JSON; these stay 0 until set during DSP selection.
     */
    public int getClickLimit() { return clickLimit; }
    public void setClickLimit(int clickLimit) { this.clickLimit = clickLimit; }
    public int getIntervalLimit() { return intervalLimit; }
    public void setIntervalLimit(int intervalLimit) { this.intervalLimit = intervalLimit; }
    public int getTimesLimit() { return timesLimit; }
    public void setTimesLimit(int timesLimit) { this.timesLimit = timesLimit; }
    public String getExtAppId() { return ext.optString("appId"); }
    public String getExtAppName() { return ext.optString("appName"); }
    public String getExtAppVersionCode() { return ext.optString("appVersionCode"); }
    public String getExtAppVersionName() { return ext.optString("appVersionName"); }
    public String getExtDitch() { return ext.optString("ditch"); }
    public String getExtPkgName() { return ext.optString("pkgName"); }
    public String getExtPlatformId() { return ext.optString("platformId"); }
    public String getExtPosId() { return ext.optString("posId"); }
    public String getExtSecretKey() { return ext.optString("secretKey"); }
    public String getExtApiKey() { return ext.optString("apiKey"); }
    public String getExtToken() { return ext.optString("token"); }
}
