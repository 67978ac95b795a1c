/*
 * Carries the device part of an ad request and serializes it into the object that
 * BidRequest2.toJson nests under "device".
 */
package com.bytedance.bdtracker;

import org.json.JSONObject;

public class DeviceInfo2 {
    private String vendor;
    private String androidId;
    private String mac;
    private String userAgent;
    private int dpi;

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public int getDpi() {
        return dpi;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    /**
     * Null in gives null out. The user agent is written under the short key "ua". dpi is an int,
     * so it is always present (0 if never set), while null strings drop their keys. Exceptions are
     * printed and the partial object is returned.
     */
    public static JSONObject toJson(DeviceInfo2 deviceInfo) {
        if (deviceInfo == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vendor", deviceInfo.getVendor());
            jsonObject.put("androidId", deviceInfo.getAndroidId());
            jsonObject.put("mac", deviceInfo.getMac());
            jsonObject.put("ua", deviceInfo.getUserAgent());
            jsonObject.put("dpi", deviceInfo.getDpi());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
