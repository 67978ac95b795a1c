/*
 * Carries a device's vendor, Android id, MAC address, an extra string and screen dpi. toJson
 * flattens them into one JSON object, which SdkRequestInfo embeds under "device".
 */
package com.bytedance.bdtracker;

import org.json.JSONObject;

public class DeviceInfo5 {
    private  String vendor;
    private  String androidId;
    private  String mac;
    private  String extra;
    private  int dpi;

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

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getDpi() {
        return dpi;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    /**
     * Returns null for a null device. String fields that are null are dropped from the object,
     * because JSONObject.put removes null values. dpi is always written, as 0 when never set.
     */
    public static  JSONObject toJson(DeviceInfo5 deviceInfo) {
        if (deviceInfo == null) return null;

        JSONObject o = new JSONObject();

        try {
            o.put("vendor", deviceInfo.getVendor());
            o.put("androidId", deviceInfo.getAndroidId());
            o.put("mac", deviceInfo.getMac());
            o.put("", deviceInfo.getExtra());
            o.put("dpi", deviceInfo.getDpi());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return o;
    }
}
