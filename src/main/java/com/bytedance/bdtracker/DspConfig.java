package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * One DSP slot as the DSP config server sends it: which DSP, at what priority and show sequence
 * (4 banner, 1/2 interstitial, 3 splash), where to request ads, and the DSP's own keys ("ext").
 * clickLimit, intervalLimit and timesLimit hold the weight and the drawing range while
 * DspAdManager.selectDspConfigs picks a DSP.
 */
public class DspConfig implements Comparable<DspConfig> {
    private String configId, dspId, adsSlotId, requestUrl, eventUrl, availablePeriod;
    private int priority, sequence, clickLimit, intervalLimit, timesLimit;
    private boolean redirectDownload;
    private JSONObject ext = new JSONObject();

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
        if (json.optJSONObject("ext") != null)
            config.ext = json.optJSONObject("ext");
        return config;
    }

    /** True when now lies in the "HH:mm-HH:mm" period; an empty period means always. */
    public boolean isInShowTime() {
        if (TextUtils.isEmpty(availablePeriod) || !availablePeriod.contains("-"))
            return true;
        String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        String[] range = availablePeriod.split("-");
        return now.compareTo(range[0].trim()) >= 0 && now.compareTo(range[1].trim()) <= 0;
    }

    @Override
    public int compareTo(DspConfig other) {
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
