/*
 * Describes one ad slot (size, floor price, ad type, config id) and serializes it to an org.json
 * object, which BidRequest2.toJson nests under the "adslot" key.
 */
package com.bytedance.bdtracker;

import org.json.JSONObject;

public class AdSlot2 {
    public static final int AD_TYPE_BANNER = 1;
    public static final int AD_TYPE_INTERSTITIAL = 2;
    public static final int AD_TYPE_SPLASH = 3;
    public static final int AD_TYPE_NATIVE = 4;

    private int width;
    private int height;
    private double bidfloor;
    private int adType;
    private String configId;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getBidfloor() {
        return bidfloor;
    }

    public void setBidfloor(double bidfloor) {
        this.bidfloor = bidfloor;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    /**
     * Returns null for a null slot, so the caller's put drops the "adslot" key. Keys are put in
     * order. A JSONException, such as the one org.json raises for a NaN or infinite bidfloor, is
     * printed and the partly filled object is returned. A null configId leaves that key out.
     */
    public static JSONObject toJson(AdSlot2 adSlot) {
        if (adSlot == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("width", adSlot.getWidth());
            jsonObject.put("height", adSlot.getHeight());
            jsonObject.put("bidfloor", adSlot.getBidfloor());
            jsonObject.put("adType", adSlot.getAdType());
            jsonObject.put("configId", adSlot.getConfigId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Passes 1 to 4 through unchanged and maps every other value to banner, so 0 or 7 both give 1.
     */
    public static int normalizeAdType(int adType) {
        if (adType == 1) {
            return AD_TYPE_BANNER;
        } else if (adType == 2) {
            return AD_TYPE_INTERSTITIAL;
        } else if (adType == 3) {
            return AD_TYPE_SPLASH;
        } else if (adType == 4) {
            return AD_TYPE_NATIVE;
        }
        return AD_TYPE_BANNER;
    }
}
