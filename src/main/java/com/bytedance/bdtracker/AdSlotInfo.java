/*
 * Holds the size, bid floor, ad type and config id of one ad slot and turns them into a JSON
 * object for a request body. toJson reads each field through its getter, and normalizeAdType folds
 * any type code outside 1 to 4 down to 1.
 */
package com.bytedance.bdtracker;

import org.json.JSONObject;

public class AdSlotInfo {
    public static final int AD_TYPE_1 = 1;
    public static final int AD_TYPE_2 = 2;
    public static final int AD_TYPE_3 = 3;
    public static final int AD_TYPE_4 = 4;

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

    public void setHeight(int width) {
        this.height = width;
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
     * Returns null for a null slot, so the caller stores a null value for it. Otherwise each key
     * matches its getter's name. A null configId is left out of the object, because JSONObject.put
     * removes a key whose value is null. The numeric fields are always written, as 0 when never
     * set.
     */
    public static JSONObject toJson(AdSlotInfo adSlotInfo) {
        if (adSlotInfo == null) {
            return null;
        }

        JSONObject o = new JSONObject();

        try {
            o.put("width", adSlotInfo.getWidth());
            o.put("height", adSlotInfo.getHeight());
            o.put("bidfloor", adSlotInfo.getBidfloor());
            o.put("adType", adSlotInfo.getAdType());
            o.put("configId", adSlotInfo.getConfigId());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return o;
    }

    /**
     * Keeps codes 1 through 4 as they are and maps every other value, such as 0, -1 or 5, to
     * AD_TYPE_1. The result is therefore always one of the four constants.
     */
    public static int normalizeAdType(int adType) {
        if (adType == AD_TYPE_1) {
            return AD_TYPE_1;
        } else if (adType == AD_TYPE_2) {
            return AD_TYPE_2;
        } else if (adType == AD_TYPE_3) {
            return AD_TYPE_3;
        } else if (adType == AD_TYPE_4) {
            return AD_TYPE_4;
        } else {
            return AD_TYPE_1;
        }
    }
}
