/*
 * Collects the fields of one ad request and serialises them with toJson. These include app and
 * channel ids, telephony identifiers, network and SIM operator, a DeviceInfo5 and an AdSlotInfo.
 * toJson nests the objects from DeviceInfo5.toJson and AdSlotInfo.toJson and adds the host app's
 * package name from the Context. All fields must be filled through setters beforehand; nothing
 * here reads the device itself.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import org.json.JSONObject;

public class SdkRequestInfo {
    private String mid;
    private String appid;
    private String channelId;
    private String subChannelId;
    /**
     * Written into the request as a nested JSON object, not as a string.
     */
    private JSONObject extraJson;
    private String imei;
    private String imsi;
    private String network;
    private String cardType;
    private String simOp;
    private DeviceInfo5 device;
    private AdSlotInfo adslot;
    private String customData;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getSimOp() {
        return simOp;
    }

    public void setSimOp(String simOp) {
        this.simOp = simOp;
    }

    public DeviceInfo5 getDevice() {
        return device;
    }

    public void setDevice(DeviceInfo5 device) {
        this.device = device;
    }

    public AdSlotInfo getAdslot() {
        return adslot;
    }

    public void setAdslot(AdSlotInfo adslot) {
        this.adslot = adslot;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    /**
     * Returns null for a null request. Null fields, and a device or slot that was never set, are
     * dropped from the output by put. If context is null, the NullPointerException is caught and
     * the object comes back without "pkgName" or "versionDate", while every earlier key is still
     * present.
     */
    public static JSONObject toJson(Context context, SdkRequestInfo sdkRequestInfo) {
        if (sdkRequestInfo == null) return null;

        JSONObject o = new JSONObject();

        try {
            o.put("mid", sdkRequestInfo.getMid());
            o.put("appid", sdkRequestInfo.getAppid());
            o.put("channelId", sdkRequestInfo.getChannelId());
            o.put("subChannelId", sdkRequestInfo.getSubChannelId());
            o.put("", sdkRequestInfo.getExtraJson());
            o.put("imei", sdkRequestInfo.getImei());
            o.put("imsi", sdkRequestInfo.getImsi());
            o.put("network", sdkRequestInfo.getNetwork());
            o.put("cardType", sdkRequestInfo.getCardType());
            o.put("simOp", sdkRequestInfo.getSimOp());
            o.put("device", DeviceInfo5.toJson(sdkRequestInfo.getDevice()));
            o.put("adslot", AdSlotInfo.toJson(sdkRequestInfo.getAdslot()));
            // The version sent is a fixed literal, not a value read from the build.
            o.put("version", "9.9.9");
            o.put("pkgName", context.getPackageName());
            o.put("versionDate", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return o;
    }
}
