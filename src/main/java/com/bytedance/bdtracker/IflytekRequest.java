/*
 * Request body bean for IflytekDsp. buildRequestJson fills it through setters, and toJsonObject
 * maps each field to its protocol key, for example adUnitId to "adunitid" and network to "net".
 * Values are stored unchecked. String-typed sizes and counts go out as JSON strings, while int and
 * long fields go out as numbers.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

/** 科大讯飞广告请求参数 */
public class IflytekRequest {
    /**
     * Sent as "adunitid"; the builder fills it from the config's slot id.
     */
    private String adUnitId;
    private String materialType;
    private int supportDeeplink;
    private int deviceType;
    private String os;
    private String osVersion;
    private String adId;
    private String imei;
    private String mac;
    private String aaid;
    private String density;
    private String operator;
    /**
     * The protocol network code, already converted from the local access type in buildRequestJson.
     */
    private int network;
    private String ip;
    private String userAgent;
    /**
     * Milliseconds since the epoch as set by the builder, serialized as the long "ts".
     */
    private long timestamp;
    /**
     * Ad and device sizes are kept as strings, so "600" is sent as a JSON string, not a number.
     */
    private String adWidth;
    private String adHeight;
    private String deviceWidth;
    private String deviceHeight;
    private String orientation;
    private String vendor;
    private String model;
    private String language;
    private String geo;
    private String ssid;
    /**
     * Sent as the int "isboot"; the builder always sets 0.
     */
    private int isBoot;
    /**
     * A string rather than an int, and the builder always sets "1".
     */
    private String batchCount;
    private AdSlotInfo2 slotInfo;
    private String appId;
    private String appName;
    private String pkgName;
    private int requestCount;
    private int requestTimeout;
    private int retryCount;
    private String extraInfo;
    private List<String> impressionUrls;
    private List<String> clickUrls;
    private ImageSize2 screenSize;

    public String getAdUnitId() {
        return adUnitId;
    }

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

    public int getNetwork() {
        return network;
    }

    public void setNetwork(int network) {
        this.network = network;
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

    public int getIsBoot() {
        return isBoot;
    }

    public void setIsBoot(int isBoot) {
        this.isBoot = isBoot;
    }

    public String getBatchCount() {
        return batchCount;
    }

    public void setBatchCount(String batchCount) {
        this.batchCount = batchCount;
    }

    public AdSlotInfo2 getSlotInfo() {
        return slotInfo;
    }

    public void setSlotInfo(AdSlotInfo2 slotInfo) {
        this.slotInfo = slotInfo;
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

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }

    public void setRequestTimeout(int requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public List<String> getImpressionUrls() {
        return impressionUrls;
    }

    public void setImpressionUrls(List<String> impressionUrls) {
        this.impressionUrls = impressionUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public void setClickUrls(List<String> clickUrls) {
        this.clickUrls = clickUrls;
    }

    public ImageSize2 getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(ImageSize2 screenSize) {
        this.screenSize = screenSize;
    }

    /**
     * Builds the wire JSON by putting each field under its protocol key. org.json's put removes a
     * key whose value is null, so unset string fields don't appear at all. Int and long fields are
     * always present and are 0 when unset. geo is the one field that is also left out when empty.
     */
    public static JSONObject toJsonObject(IflytekRequest request) {
        // A null request gives null, not an empty object.
        if (null == request) return null;
        final JSONObject _json = new JSONObject();
        // If one put throws, the catch returns the object holding only the keys put before it.
        try {
            _json.put("adunitid", request.getAdUnitId());
            _json.put("tramaterialtype", request.getMaterialType());
            // Deeplink support and device type are ints and go out as JSON numbers, for example 1
            // and 0.
            _json.put("is_support_deeplink", request.getSupportDeeplink());
            _json.put("devicetype", request.getDeviceType());
            _json.put("os", request.getOs());
            _json.put("osv", request.getOsVersion());
            _json.put("adid", request.getAdId());
            _json.put("imei", request.getImei());
            _json.put("mac", request.getMac());
            _json.put("aaid", request.getAaid());
            _json.put("density", request.getDensity());
            _json.put("operator", request.getOperator());
            // net carries the mapped code, so local access type 1 is sent as 2.
            _json.put("net", request.getNetwork());
            _json.put("ip", request.getIp());
            _json.put("ua", request.getUserAgent());
            _json.put("ts", request.getTimestamp());
            // adw and adh are strings. For priorities outside 1 to 4 the builder leaves them null,
            // so both keys are absent.
            _json.put("adw", request.getAdWidth());
            _json.put("adh", request.getAdHeight());
            _json.put("dvw", request.getDeviceWidth());
            _json.put("dvh", request.getDeviceHeight());
            _json.put("orientation", request.getOrientation());
            _json.put("vendor", request.getVendor());
            _json.put("model", request.getModel());
            _json.put("lan", request.getLanguage());
            // geo is omitted when null or empty. Other string fields are put even when empty, so
            // ssid "" is sent as an empty string.
            if (!TextUtils.isEmpty(request.getGeo())) {
                _json.put("geo", request.getGeo());
            }
            _json.put("ssid", request.getSsid());
            _json.put("isboot", request.getIsBoot());
            // batch_cnt is sent as the stored string, for example "1", not as a number.
            _json.put("batch_cnt", request.getBatchCount());
            _json.put("appid", request.getAppId());
            _json.put("appname", request.getAppName());
            _json.put("pkgname", request.getPkgName());
        } catch (Exception e) {
            DspLog.printStackTrace(e);
        }
        // Returned even after a caught exception, so a non-null request always yields an object.
        return _json;
    }

}
