/*
 * Holds one ad request's slot, device, network, screen and app values as a mutable bean and turns
 * them into the JSON body of the request. The adapter creates an instance, fills it through the
 * setters, then passes it to the static toJson, which reads each value back through its getter and
 * writes it under a short wire key. Values are stored as given, with no checks. String fields left
 * null drop out of the JSON, while the int and long values that toJson writes appear even when
 * never set, as 0.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 科大讯飞DSP广告请求参数
 */
public class DspRequestParams {

    /**
     * Written as adunitid; the adapter fills it from the config's ad slot ID.
     */
    private String adUnitId;
    /**
     * Written as tramaterialtype; the adapter always sends htmlorjson.
     */
    private String materialType;
    /**
     * Written as is_support_deeplink; the adapter sets 1.
     */
    private int supportDeeplink;
    /**
     * Written as devicetype; the adapter sets 0 when DeviceInfoUtils.isEnabled returns true and 1
     * otherwise.
     */
    private int deviceType;
    private String os;
    private String osVersion;
    /**
     * Written as adid; the adapter fills it from DeviceInfoUtils.getDeviceId.
     */
    private String adId;
    private String imei;
    private String mac;
    private String aaid;
    private String density;
    private String operator;
    /**
     * Written as net. The adapter maps the device's network type code 1 to 2, 2 to 4, 3 to 5, 4 to
     * 6 and 5 to 1, and any other code to 0.
     */
    private int net;
    private String ip;
    private String userAgent;
    /**
     * Written as ts, in milliseconds since the epoch as taken from System.currentTimeMillis by the
     * adapter.
     */
    private long timestamp;
    /**
     * Ad size is kept as decimal text and written as adw and adh. It stays null, and so is left
     * out of the JSON, when the config sequence matches none of the adapter's size cases.
     */
    private String adWidth;
    private String adHeight;
    /**
     * Screen size as decimal text, written as dvw and dvh, taken from index 0 and 1 of
     * DeviceInfoUtils.getScreenSize.
     */
    private String deviceWidth;
    private String deviceHeight;
    /**
     * Set to "1" when the device is landscape and "0" otherwise.
     */
    private String orientation;
    private String vendor;
    private String model;
    private String language;
    /**
     * Latitude and longitude joined by a comma and a space; for example, 30.5 and 114.25 give
     * "30.5, 114.25". It is written only when not empty.
     */
    private String geo;
    private String ssid;
    /**
     * Written as isboot; the adapter always sets 0.
     */
    private int boot;
    /**
     * Kept as text and written as batch_cnt; the adapter asks for "1".
     */
    private String batchCount;
    private AdDisplayInfo extInfo;
    /**
     * App identity is written as appid, appname and pkgname, copied by the adapter from the DSP
     * config's ext values.
     */
    private String appId;
    private String appName;
    private String packageName;
    private int sourceType;
    private int maxCount;
    private int retryCount;
    private String sessionId;
    private List<String> startUrls;
    private List<String> endUrls;
    private ImageSize size;

    /**
     * 返回广告位ID
     */
    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * 设置广告位ID
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public int getSupportDeeplink() {
        return supportDeeplink;
    }

    public void setSupportDeeplink(int supportDeeplink) {
        this.supportDeeplink = supportDeeplink;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public String getDensity() {
        return density;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public int getNet() {
        return net;
    }

    public void setNet(int net) {
        this.net = net;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAdWidth() {
        return adWidth;
    }

    public void setAdWidth(String adWidth) {
        this.adWidth = adWidth;
    }

    public String getAdHeight() {
        return adHeight;
    }

    public void setAdHeight(String adHeight) {
        this.adHeight = adHeight;
    }

    public String getDeviceWidth() {
        return deviceWidth;
    }

    public void setDeviceWidth(String deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public String getDeviceHeight() {
        return deviceHeight;
    }

    public void setDeviceHeight(String deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getGeo() {
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getBoot() {
        return boot;
    }

    public void setBoot(int boot) {
        this.boot = boot;
    }

    public String getBatchCount() {
        return batchCount;
    }

    public void setBatchCount(String batchCount) {
        this.batchCount = batchCount;
    }

    public AdDisplayInfo getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(AdDisplayInfo extInfo) {
        this.extInfo = extInfo;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<String> getStartUrls() {
        return startUrls;
    }

    public void setStartUrls(List<String> startUrls) {
        this.startUrls = startUrls;
    }

    public List<String> getEndUrls() {
        return endUrls;
    }

    public void setEndUrls(List<String> endUrls) {
        this.endUrls = endUrls;
    }

    public ImageSize getSize() {
        return size;
    }

    public void setSize(ImageSize size) {
        this.size = size;
    }

    /**
     * 以JSON格式封装广告参数
     */
    public static JSONObject toJson(final DspRequestParams dspRequestParams) {
        // A null bean yields null rather than an empty object.
        if (dspRequestParams == null) {
            return null;
        }
        final JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so each null string getter leaves
            // its key out instead of writing JSON null.
            jsonObject.put("adunitid", dspRequestParams.getAdUnitId());
            jsonObject.put("tramaterialtype", dspRequestParams.getMaterialType());
            jsonObject.put("is_support_deeplink", dspRequestParams.getSupportDeeplink());
            jsonObject.put("devicetype", dspRequestParams.getDeviceType());
            jsonObject.put("os", dspRequestParams.getOs());
            jsonObject.put("osv", dspRequestParams.getOsVersion());
            jsonObject.put("adid", dspRequestParams.getAdId());
            jsonObject.put("imei", dspRequestParams.getImei());
            jsonObject.put("mac", dspRequestParams.getMac());
            jsonObject.put("aaid", dspRequestParams.getAaid());
            jsonObject.put("density", dspRequestParams.getDensity());
            jsonObject.put("operator", dspRequestParams.getOperator());
            jsonObject.put("net", dspRequestParams.getNet());
            jsonObject.put("ip", dspRequestParams.getIp());
            jsonObject.put("ua", dspRequestParams.getUserAgent());
            jsonObject.put("ts", dspRequestParams.getTimestamp());
            jsonObject.put("adw", dspRequestParams.getAdWidth());
            jsonObject.put("adh", dspRequestParams.getAdHeight());
            jsonObject.put("dvw", dspRequestParams.getDeviceWidth());
            jsonObject.put("dvh", dspRequestParams.getDeviceHeight());
            jsonObject.put("orientation", dspRequestParams.getOrientation());
            jsonObject.put("vendor", dspRequestParams.getVendor());
            jsonObject.put("model", dspRequestParams.getModel());
            jsonObject.put("lan", dspRequestParams.getLanguage());
            // Since put already drops null, this check only matters for the empty string; geo is
            // the one value whose empty text is never sent.
            if (!TextUtils.isEmpty(dspRequestParams.getGeo())) {
                jsonObject.put("geo", dspRequestParams.getGeo());
            }
            jsonObject.put("ssid", dspRequestParams.getSsid());
            jsonObject.put("isboot", dspRequestParams.getBoot());
            jsonObject.put("batch_cnt", dspRequestParams.getBatchCount());
            jsonObject.put("appid", dspRequestParams.getAppId());
            jsonObject.put("appname", dspRequestParams.getAppName());
            jsonObject.put("pkgname", dspRequestParams.getPackageName());
        } catch (Exception ex) {
            // Any exception is logged, and the keys written before it stay. The partly filled
            // object is still returned, so the result here is never null.
            DspLogger.printStackTrace(ex);
        }
        return jsonObject;
    }
}
