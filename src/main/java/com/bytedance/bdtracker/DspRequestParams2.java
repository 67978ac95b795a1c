/*
 * Bean describing the device and app parameters of an ad pull request, with toJson turning one
 * instance into a flat JSONObject. Getters and setters only store values. toJson reads every field
 * once and writes it under a fixed key, the same key names that TrackerAdLoader.buildParamsJson
 * writes into its nested request object. Fill the fields before calling toJson; there is no other
 * call order and no shared state.
 */
package com.bytedance.bdtracker;

import org.json.JSONObject;

/**
 * Dsp拉取请求信息详细参数实体
 */
public class DspRequestParams2 {

    /**
     * 手机IMSI
     */
    private String imsi;
    /**
     * 手机IMEI
     */
    private String imei;
    /**
     * ip
     */
    private String ip;
    /**
     * 使用方app包名
     */
    private String packageName;
    /**
     * app分发渠道
     */
    private String ditch;
    /**
     * app版本号
     */
    private int appVersionCode;
    /**
     * app版本名称
     */
    private String appVersionName;
    /**
     * 应用在麒迹平台上的ID
     */
    private String qijiId;
    /**
     * 设备当前的网络状态
     */
    private String networkInfo;
    /**
     * 广告展现形式
     */
    private int publishType;
    /**
     * 设备Mac地址
     */
    private String macAddress;
    /**
     * 使用方app应用名称
     */
    private String appName;
    /**
     * 一次请求的广告个数
     */
    private int adCount;
    /**
     * ispc参数
     */
    private int ispc;

    /////////////////////////////////////////////////////////////////////////////////////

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

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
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

    public String getNetworkInfo() {
        return networkInfo;
    }

    public void setNetworkInfo(String networkInfo) {
        this.networkInfo = networkInfo;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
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
     * 转为Json对象
     *
     * @param entity 详细请求信息参数对象
     * @return Json对象
     */
    public static JSONObject toJson(DspRequestParams2 entity) {
        // A null entity yields null, not an empty object.
        if (null == entity) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so unset string fields are
            // left out of the output rather than written as JSON null.
            json.put("imsi", entity.getImsi());
            json.put("imei", entity.getImei());
            json.put("ip", entity.getIp());
            json.put("apppackagename", entity.getPackageName());
            json.put("ditch", entity.getDitch());
            // Int fields are always written. One that was never set appears as 0, which the
            // receiver cannot tell apart from a real zero.
            json.put("appversioncode", entity.getAppVersionCode());
            json.put("appversionname", entity.getAppVersionName());
            json.put("qiji_id", entity.getQijiId());
            // publishType, adcount and ispc are written as JSON numbers here, whereas
            // TrackerAdLoader.buildParamsJson writes its own values for the same keys as strings
            // such as "1".
            json.put("publishType", entity.getPublishType());
            json.put("networkinfo", entity.getNetworkInfo());
            json.put("macaddress", entity.getMacAddress());
            json.put("appname", entity.getAppName());
            json.put("adcount", entity.getAdCount());
            json.put("ispc", entity.getIspc());
        } catch (Exception e) {
            // Any exception while filling is only logged. The object is then returned with
            // whatever keys were written before it.
            DspLog.printStackTrace(e);
        }
        return json;
    }
}
