/*
 * Holds one ad entry from a response and builds it from JSON. parseList runs parseItem on each
 * array element, and parseItem copies the string fields and picks which image field to fill by the
 * ad type. SearchAdResponse also uses the type constants at the end to map types to action types.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜狗广告数据单条model类
 */

public class SearchAdItem {

    /**
     * 0 when the JSON has no id.
     */
    private long id;

    private String title;

    private String summary;

    private String link;

    private String trackUrl;

    private String packageName;

    private String md5;

    private String version;

    /**
     * -1 when absent; decides which image field parseItem fills.
     */
    private int type;

    /**
     * Filled only for types 0 and 2; SearchAdResponse uses it as the icon URL.
     */
    private String image1;

    /**
     * Filled for every other type, including -1, with the first non-empty value among image1,
     * image2 and image3.
     */
    private String imageUrl;

    /**
     * Like posId below, -1 when the key is absent.
     */
    private int standardId;

    private int posId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getStandardId() {
        return standardId;
    }

    public void setStandardId(int standardId) {
        this.standardId = standardId;
    }

    public int getPosId() {
        return posId;
    }

    public void setPosId(int posId) {
        this.posId = posId;
    }

    public static List<SearchAdItem> parseList(JSONArray list) {
        // Null or empty input gives null, not an empty list, so callers must handle both.
        if(null == list || list.length() <= 0) return null;
        int length = list.length();
        List<SearchAdItem> adInfoList = new ArrayList<>();
        SearchAdItem adInfo = null;
        for(int i = 0; i < length; i++) {
            // optJSONObject gives null for a non-object element, parseItem turns that into null
            // and the loop drops it. The list can therefore end up empty.
            adInfo = parseItem(list.optJSONObject(i));
            if(null != adInfo) {
                adInfoList.add(adInfo);
            }
        }
        return adInfoList;
    }

    public static SearchAdItem parseItem(JSONObject jObj) {
        if(null == jObj) return null;
        SearchAdItem adInfo = new SearchAdItem();
        adInfo.setId(jObj.optLong("id", 0));
        adInfo.setTitle(JsonUtils2.getString(jObj, "title"));
        adInfo.setSummary(JsonUtils2.getString(jObj, "summary"));
        adInfo.setLink(JsonUtils2.getString(jObj, "link"));
        adInfo.setTrackUrl(JsonUtils2.getString(jObj, "trackUrl"));
        adInfo.setPackageName(JsonUtils2.getString(jObj, "packageName"));
        adInfo.setMd5(JsonUtils2.getString(jObj, "md5"));
        adInfo.setVersion(JsonUtils2.getString(jObj, "version"));
        adInfo.setType(jObj.optInt("type", -1));
        // Types 0 (text) and 2 (picture group) keep image1 as it is. Every other type, including a
        // missing type, searches for a display image instead.
        if(adInfo.getType() == 0 || adInfo.getType() == 2) {
            adInfo.setImage1(JsonUtils2.getString(jObj, "image1"));
        } else {
            adInfo.setImageUrl(JsonUtils2.getString(jObj, "image1"));
            // TextUtils.isEmpty treats null and "" alike, so either result from getString moves on
            // to the next key. For example, an empty image1 with image2 "b.jpg" gives imageUrl
            // "b.jpg", and the image3 check then finds it non-empty.
            if(TextUtils.isEmpty(adInfo.getImageUrl())) {
                adInfo.setImageUrl(JsonUtils2.getString(jObj, "image2"));
            }
            if(TextUtils.isEmpty(adInfo.getImageUrl())) {
                adInfo.setImageUrl(JsonUtils2.getString(jObj, "image3"));
            }
        }
        adInfo.setStandardId(jObj.optInt("standardId", -1));
        adInfo.setPosId(jObj.optInt("posId", -1));
        return adInfo;
    }

    /**
     * 文字样式
     */
    protected static final int TYPE_TEXT = 0;

    /**
     * 普通样式
     */
    protected static final int TYPE_PICTURE = 1;

    /**
     * 图集样式
     */
    protected static final int TYPE_GROUP_PICTURE = 2;

}
