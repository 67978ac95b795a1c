/*
 * Top-level request model that gathers app, device, ad slot, user and network fields and turns
 * them into one JSON body. toJsonObject passes the nested parts to AppInfo.toJsonObject,
 * DeviceInfo.toJsonObject and AdSpace.toJsonArray, so their null-returning rules decide which
 * nested keys appear. The JSON reflects the fields as they are at the moment toJsonObject runs, so
 * every setter call must come before it.
 */
package com.bytedance.bdtracker;

import java.util.List;

import org.json.JSONObject;

/**
 * "bid":"xxxxx",
 * "app":{
 * "app_name":"xxx",
 * "package_name":"xxx",
 * "app_version":"1.1.1"
 * },
 * "device":{
 * "device_id": [{
 * "device_id": "xxx",
 * "device_id_type": 1,
 * "hash_type": 0
 * }]
 * "os_type": 2,
 * "os_version": "5.0.2",
 * "brand": "lenovo",
 * "model": "A3800-HV",
 * "device_type":2,
 * "screen_width":768,
 * "screen_height":1280,
 * "screen_density":2.125,
 * "screen_orientation":2,
 * "carrier_id":70120
 * },
 * "adspaces":[{
 * "adspace_id": "xxx",
 * "adspace_type": 1,
 * "adspace_position":2,
 * "allowed_html":false,
 * "width":720,
 * "height":1280,
 * "impression_num":2,
 * "keywords": "text",
 * "channel": "xxx"
 * }]
 * "uid":"xxxx",
 * "ip":"xxxx",
 * "user_agent":"xxxx",
 * "network_type":"",
 * "longitude":116.40,
 * "latitude":39.90,
 * "ext":"xxxx"
 */
public class BidRequest {

    private String bid; // 请求唯一ID
    private AppInfo app; // app信息
    private DeviceInfo device; // 设备信息
    private List<AdSpace> adspaces; // 广告位信息
    private String uid; // 用户ID
    private String ip; // 用户ip地址
    private String userAgent; // 用户浏览器代理信息
    private int networkType; // 2G, 3G, 4G, WIFI
    /**
     * Longitude and latitude default to 0.0 and are written as 0.0 when never set.
     */
    private double longitude; // 经度
    private double latitude; // 纬度
    private String ext; // 扩展信息

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public AppInfo getApp() {
        return app;
    }

    public void setApp(AppInfo app) {
        this.app = app;
    }

    public DeviceInfo getDevice() {
        return device;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public List<AdSpace> getAdspaces() {
        return adspaces;
    }

    public void setAdspaces(List<AdSpace> adspaces) {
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
     * Nested parts that come back null, such as an absent app or an empty adspaces list, are left
     * out, because org.json drops keys put with null. Null strings such as ext are left out for
     * the same reason. The numeric fields are written even when unset. If longitude or latitude is
     * NaN or infinite, org.json's put(double) throws. The catch prints it, and the keys after that
     * point, such as latitude and ext, are missing from the returned object.
     */
    public static JSONObject toJsonObject(BidRequest obj) {
        if (obj == null) {
            return null;
        }
        JSONObject bidRequest = new JSONObject();
        try {
            bidRequest.put("bid", obj.getBid());
            bidRequest.put("app", AppInfo.toJsonObject(obj.getApp()));
            bidRequest.put("device", DeviceInfo.toJsonObject(obj.getDevice()));
            bidRequest.put("adspaces", AdSpace.toJsonArray(obj.getAdspaces()));
            bidRequest.put("uid", obj.getUid());
            bidRequest.put("ip", obj.getIp());
            bidRequest.put("user_agent", obj.getUserAgent());
            bidRequest.put("network_type", obj.getNetworkType());
            bidRequest.put("longitude", obj.getLongitude());
            bidRequest.put("latitude", obj.getLatitude());
            bidRequest.put("ext", obj.getExt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bidRequest;
    }
}
