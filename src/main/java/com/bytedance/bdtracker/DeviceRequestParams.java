/*
 * Holds device and app fields for an ad request and serializes them with toJson into one flat JSON
 * object. The keys match those that QijiDsp.buildParamObject writes into its nested "a" object,
 * although that method fills its object directly rather than through this class.
 */
package com.bytedance.bdtracker;

import org.json.JSONObject;

public class DeviceRequestParams {

    private String imsi;
    private String imei;
    private String ip;
    private String appPackageName;
    private String ditch;
    private int appVersionCode;
    private String appVersionName;
    private String qijiId;
    /**
     * publishType is an int here and is written as a number. QijiDsp.buildParamObject writes
     * "publishType" as the string "1".
     */
    private int publishType;

    private String networkInfo;
    private String macAddress;

    private String appName;
    private int adCount;
    /**
     * adCount and ispc are ints here. QijiDsp.buildParamObject sends "adcount" and "ispc" as the
     * string "1".
     */
    private int ispc;

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getDitch() {
        return ditch;
    }

    public void setDitch(String ditch) {
        this.ditch = ditch;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getQijiId() {
        return qijiId;
    }

    public void setQijiId(String qijiId) {
        this.qijiId = qijiId;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public String getNetworkInfo() {
        return networkInfo;
    }

    public void setNetworkInfo(String networkInfo) {
        this.networkInfo = networkInfo;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getIspc() {
        return ispc;
    }

    public void setIspc(int ispc) {
        this.ispc = ispc;
    }

    /**
     * Returns null for null input. Otherwise each getter's value goes under a lowercase key,
     * except for "publishType" and "qiji_id". With org.json, putting a null string value removes
     * the key, so unset string fields do not appear in the output.
     */
    public static JSONObject toJson(DeviceRequestParams deviceParams) {
        if (null == deviceParams) {
            return null;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("imsi", deviceParams.getImsi());
            object.put("imei", deviceParams.getImei());
            object.put("ip", deviceParams.getIp());

            object.put("apppackagename", deviceParams.getAppPackageName());
            object.put("ditch", deviceParams.getDitch());
            object.put("appversioncode", deviceParams.getAppVersionCode());
            object.put("appversionname", deviceParams.getAppVersionName());
            object.put("qiji_id", deviceParams.getQijiId());

            object.put("publishType", deviceParams.getPublishType());
            object.put("networkinfo", deviceParams.getNetworkInfo());
            object.put("macaddress", deviceParams.getMacAddress());
            object.put("appname", deviceParams.getAppName());
            object.put("adcount", deviceParams.getAdCount());

            // Any exception from put is caught and logged here. The returned object then holds
            // only the keys written before the failure.
            object.put("ispc", deviceParams.getIspc());
        } catch (Exception e) {
            DspLogger.printStackTrace(e);
        }

        return object;
    }

}
