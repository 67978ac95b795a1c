/*
 * Holds the fields of one ad request, including the nested device and slot objects, and flattens
 * them into the JSON body that DspAdRequest posts. The caller sets the fields one by one and only
 * toJson reads them. toJson hands the nested parts to DeviceInfo2.toJson and AdSlot2.toJson.
 */
package com.bytedance.bdtracker;

import org.json.JSONObject;

public class BidRequest2 {
    private String mid;
    private String appId;
    private String channelId;
    private String subChannelId;
    /**
     * Kept as a ready JSON object and nested as-is under "geoStr" rather than flattened into
     * strings.
     */
    private JSONObject geoStr;
    private String imei;
    private String imsi;
    private String network;

    private String cardType;
    private String simOp;
    private DeviceInfo2 device;
    private AdSlot2 adSlot;
    private String sdkVersion;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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

    public JSONObject getGeoStr() {
        return geoStr;
    }

    public void setGeoStr(JSONObject geoStr) {
        this.geoStr = geoStr;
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

    public DeviceInfo2 getDevice() {
        return device;
    }

    public void setDevice(DeviceInfo2 device) {
        this.device = device;
    }

    public AdSlot2 getAdSlot() {
        return adSlot;
    }

    public void setAdSlot(AdSlot2 adSlot) {
        this.adSlot = adSlot;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Returns null for a null request. Keys do not always match the getters: appId goes out as
     * "appid" and the slot as "adslot". In org.json a null value removes the key, so any unset
     * string field or null nested object is absent from the result. An exception part-way through
     * is printed and the keys put so far are returned.
     */
    public static JSONObject toJson(BidRequest2 bidRequest) {
        if (bidRequest == null) {
            return null;
        }
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("mid", bidRequest.getMid());
            jsonParams.put("appid", bidRequest.getAppId());
            jsonParams.put("channelId", bidRequest.getChannelId());
            jsonParams.put("subChannelId", bidRequest.getSubChannelId());
            jsonParams.put("geoStr", bidRequest.getGeoStr());
            jsonParams.put("imei", bidRequest.getImei());
            jsonParams.put("imsi", bidRequest.getImsi());
            jsonParams.put("network", bidRequest.getNetwork());
            jsonParams.put("cardType", bidRequest.getCardType());
            jsonParams.put("simOp", bidRequest.getSimOp());
            // A null device gives null here, which drops the "device" key, and the slot is handled
            // the same way.
            jsonParams.put("device", DeviceInfo2.toJson(bidRequest.getDevice()));
            jsonParams.put("adslot", AdSlot2.toJson(bidRequest.getAdSlot()));
            // version and versionDate are fixed literals and pkgName comes from AdConstants,
            // independent of the request's own fields.
            jsonParams.put("version", "9.9.9");
            jsonParams.put("pkgName", AdConstants.APP_PACKAGE_NAME);
            jsonParams.put("versionDate", "20180104");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonParams;
    }
}
