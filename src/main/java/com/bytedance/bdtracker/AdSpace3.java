/*
 * Describes one ad slot in an outgoing bid request and turns it into JSON. toJson writes each
 * field under a snake_case key, and toJsonArray does this for a list so BidRequest3 can embed it
 * as adspaces. convertAdType maps a configured number to one of the type codes. Instances hold
 * plain fields behind getters and setters.
 */
package com.bytedance.bdtracker;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告位
 */

public class AdSpace3 {

    /**
     * 广告位类型取值
     */
    public static final int TYPE_CODE_5 = 5;
    public static final int TYPE_CODE_2 = 2;
    public static final int TYPE_CODE_3 = 3;
    public static final int TYPE_CODE_4 = 4;
    public static final int TYPE_CODE_5B = 5;
    public static final int TYPE_CODE_6 = 6;
    public static final int TYPE_CODE_7 = 7;
    public static final int TYPE_CODE_8 = 8;

    //广告位ID
    private String adspaceId;

    //广告位类型
    private int adspaceType;

    //广告位置类型
    private int adspacePosition;

    //是否允许html广告
    private boolean allowedHtml;

    //广告位宽度
    private int width;

    //广告位高度
    private int height;

    //广告位的广告填充数量
    private int impressionNum;

    //广告位的广告关键字
    private String keywords;

    //广告位承载物
    private String channel;

    public String getAdspaceId() {
        return adspaceId;
    }

    public void setAdspaceId(String adspaceId) {
        this.adspaceId = adspaceId;
    }

    public int getAdspaceType() {
        return adspaceType;
    }

    public void setAdspaceType(int adspaceType) {
        this.adspaceType = adspaceType;
    }

    public int getAdspacePosition() {
        return adspacePosition;
    }

    public void setAdspacePosition(int adspacePosition) {
        this.adspacePosition = adspacePosition;
    }

    public boolean isAllowedHtml() {
        return allowedHtml;
    }

    public void setAllowedHtml(boolean allowedHtml) {
        this.allowedHtml = allowedHtml;
    }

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

    public int getImpressionNum() {
        return impressionNum;
    }

    public void setImpressionNum(int impressionNum) {
        this.impressionNum = impressionNum;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Returns null rather than an empty array when the list is null or empty, and BidRequest3 then
     * leaves the adspaces key out. Null elements in the list are skipped.
     */
    public static JSONArray toJsonArray(List<AdSpace3> plist) {
        JSONArray array = null;
        if (plist != null && !plist.isEmpty()) {
            array = new JSONArray();
            for (AdSpace3 adSpace : plist) {
                JSONObject jObject = toJson(adSpace);
                if (jObject != null) {
                    array.put(jObject);
                }
            }
        }
        return array;
    }

    /**
     * A null bean gives null. The ints and the boolean are always written. A null adspaceId,
     * keywords or channel leaves its key out, because org.json's put drops null values. Any
     * exception is printed, and the partly filled object is still returned.
     */
    public static JSONObject toJson(AdSpace3 bean) {
        if (bean == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("adspace_id", bean.getAdspaceId());
            json.put("adspace_type", bean.getAdspaceType());
            json.put("adspace_position", bean.getAdspacePosition());
            json.put("allowed_html", bean.isAllowedHtml());
            json.put("width", bean.getWidth());
            json.put("height", bean.getHeight());
            json.put("impression_num", bean.getImpressionNum());
            json.put("keywords", bean.getKeywords());
            json.put("channel", bean.getChannel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 将配置的类型转换为广告位类型
     */
    public static int convertAdType(int bzwId) {
        // Maps 1 to 5, 2 to 2, 3 to 6 and 4 to 4. Any other input, including 0 or a negative,
        // falls back to 5, the same as input 1. Dsp360Request passes the config priority here, so
        // priority 3 yields type 6.
        int adType = 0;
        if (bzwId == 1) {
            adType = AdSpace3.TYPE_CODE_5;
        } else if (bzwId == 2) {
            adType = AdSpace3.TYPE_CODE_2;
        } else if (bzwId == 3) {
            adType = AdSpace3.TYPE_CODE_6;
        } else if (bzwId == 4) {
            adType = AdSpace3.TYPE_CODE_4;
        } else {
            adType = AdSpace3.TYPE_CODE_5;
        }
        return adType;
    }
}
