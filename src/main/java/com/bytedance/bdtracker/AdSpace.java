/*
 * Holds the settings of one ad slot and turns them into the snake_case JSON objects shown in the
 * class comment, one object per slot. Callers fill an instance through its setters, then pass a
 * list to toJsonArray, which serializes each slot via toJsonObject. mapAdspaceType converts a
 * configuration sequence number into one of the ADSPACE_TYPE_* codes that go into adspace_type.
 */
package com.bytedance.bdtracker;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * "adspaces":[{
 * "adspace_id": "xxx", // 广告位ID
 * "adspace_type": 1, // 广告位类型
 * "adspace_position":2, // 广告位位置
 * "allowed_html": false // 是否支持返回HTML
 * "width":720, // 广告位的宽
 * "height":1280, // 广告位的高
 * "impression_num":2, //需要返回的素材个数
 * "keywords": "text", // keywords
 * "channel": "xxx" // 流量类型
 * }]
 */
public class AdSpace {

    /**
     * Values for adspace_type; mapAdspaceType returns only VIDEO, INTERSTITIAL, REWARD or SPLASH,
     * so the other codes reach a request only through setAdspaceType.
     */
    public static final int ADSPACE_TYPE_BANNER = 1;  // 横幅
    public static final int ADSPACE_TYPE_INTERSTITIAL = 2;  // 插屏
    public static final int ADSPACE_TYPE_NATIVE = 3;  // 原生
    public static final int ADSPACE_TYPE_SPLASH = 4;  // 开屏
    public static final int ADSPACE_TYPE_VIDEO = 5;  // 视频
    public static final int ADSPACE_TYPE_REWARD = 6;  // 激励视频
    public static final int ADSPACE_TYPE_FEED = 7;  // Feed流
    public static final int ADSPACE_TYPE_DRAWER = 8;  // 抽屉式


    private String adspaceId; // 广告位ID
    private int adspaceType; // 广告位类型
    private int adspacePosition; // 广告位位置
    private boolean allowedHtml; // 是否支持返回HTML
    private int width; // 广告位的宽
    private int height; // 广告位的高
    private int impressionNum; // 需要返回的素材个数
    private String keywords; // keywords
    private String channel; // 流量类型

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
     * Returns null rather than an empty array for a null or empty list, so callers must handle
     * null. Null entries are skipped because toJsonObject returns null for them, so a list holding
     * only nulls yields an empty, non-null array.
     */
    public static JSONArray toJsonArray(List<AdSpace> arr) {
        if (arr == null || arr.isEmpty()) {
            return null;
        }
        JSONArray spaces = new JSONArray();
        for (AdSpace obj : arr) {
            JSONObject space = toJsonObject(obj);
            if (space != null) {
                spaces.put(space);
            }
        }
        return spaces;
    }

    /**
     * Copies every field into a new object under the key names of the class comment; a null slot
     * gives null.
     */
    public static JSONObject toJsonObject(AdSpace obj) {
        if (obj == null) {
            return null;
        }
        JSONObject space = new JSONObject();
        // If any put throws, the stack trace is printed and the object is still returned with the
        // keys added before the failure.
        try {
            space.put("adspace_id", obj.getAdspaceId());
            space.put("adspace_type", obj.getAdspaceType());
            space.put("adspace_position", obj.getAdspacePosition());
            space.put("allowed_html", obj.isAllowedHtml());
            space.put("width", obj.getWidth());
            space.put("height", obj.getHeight());
            space.put("impression_num", obj.getImpressionNum());
            space.put("keywords", obj.getKeywords());
            space.put("channel", obj.getChannel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return space;
    }

    /**
     * Maps a configuration sequence to an ad slot type: 1 gives VIDEO (5), 2 gives INTERSTITIAL
     * (2), 3 gives REWARD (6), 4 gives SPLASH (4).
     */
    public static int mapAdspaceType(final int sequence) {
        if (sequence == 1) {
            return ADSPACE_TYPE_VIDEO;
        } else if (sequence == 2) {
            return ADSPACE_TYPE_INTERSTITIAL;
        } else if (sequence == 3) {
            return ADSPACE_TYPE_REWARD;
        } else if (sequence == 4) {
            return ADSPACE_TYPE_SPLASH;
        } else {
            return ADSPACE_TYPE_VIDEO;
        }
    }
}
