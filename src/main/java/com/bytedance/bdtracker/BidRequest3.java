/*
 * Top-level bid request holding the request id, app, device, ad slot list, user id, network data
 * and location. toJson delegates the nested parts to AppInfo3.toJson, DeviceInfo4.toJson and
 * AdSpace3.toJsonArray and writes the scalar fields itself. Dsp360Request builds one per request
 * and posts this JSON as the body.
 */
package com.bytedance.bdtracker;

import java.util.List;

import org.json.JSONObject;

/**
 * 外层广告请求实体类
 */

public class BidRequest3 {
    /**
     * 媒体请求ID
     */
    private String bid;

    /**
     * 应用信息
     */
    private AppInfo3 app;

    /**
     * 设备信息
     */
    private DeviceInfo4 device;

    /**
     * 广告位列表
     */
    private List<AdSpace3> adspaces;

    /**
     * 用户标识
     */
    private String uid;
    /**
     * IP
     */
    private String ip;
    /**
     * 用户UA
     */
    private String userAgent;

    /**
     * 网络类型
     */
    private int networkType;
    /**
     * 经度
     */
    private double longitude;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * 扩展字段
     */
    private String ext;


    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public AppInfo3 getApp() {
        return app;
    }

    public void setApp(AppInfo3 app) {
        this.app = app;
    }

    public DeviceInfo4 getDevice() {
        return device;
    }

    public void setDevice(DeviceInfo4 device) {
        this.device = device;
    }

    public List<AdSpace3> getAdspaces() {
        return adspaces;
    }

    public void setAdspaces(List<AdSpace3> adspaces) {
        this.adspaces = adspaces;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * A null bean gives null. When a nested helper returns null, org.json omits app, device or
     * adspaces, and null strings such as ext are omitted too. network_type, longitude and latitude
     * are always present, defaulting to 0, 0.0 and 0.0.
     */
    public static JSONObject toJson(BidRequest3 bean) {
        if (bean == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("bid", bean.getBid());
            json.put("app", AppInfo3.toJson(bean.getApp()));
            json.put("device", DeviceInfo4.toJson(bean.getDevice()));
            json.put("adspaces", AdSpace3.toJsonArray(bean.getAdspaces()));
            json.put("uid", bean.getUid());
            json.put("ip", bean.getIp());
            json.put("user_agent", bean.getUserAgent());
            json.put("network_type", bean.getNetworkType());
            // An unset location is sent as 0.0 for both coordinates. put(String, double) rejects
            // NaN and infinity with JSONException; the catch prints it, and latitude and the keys
            // after it are not written.
            json.put("longitude", bean.getLongitude());
            json.put("latitude", bean.getLatitude());
            json.put("ext", bean.getExt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
