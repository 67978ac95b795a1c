/*
 * Models one ad returned by the ad server and builds it from the server's JSON. parseList walks an
 * array and hands each element to parse. parse reads fields with defaults and, according to the
 * ad's type, picks either an icon or a main image from the image1 to image3 keys. DspAdResponse
 * keeps the resulting list and converts each item into a ZZAdEntity.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 * Dsp返回的每个广告数据
 * </pre>
 */
public class DspAdItem {
    /**
     * Values of the "type" key. parse uses them to choose between icon and main image, and
     * DspAdResponse.toActionType maps them to action types.
     */
    protected static final int TYPE_SINGLE_IMAGE = 0;
    protected static final int TYPE_GROUP_IMAGE = 1;
    protected static final int TYPE_VIDEO = 2;

    private long adId;
    private String title;
    private String summary;
    private String link;
    private String trackUrl;
    private String packageName;
    private String md5;
    private String version;
    private int type;
    private String iconUrl;
    private String imgUrl;
    private int standardId;
    private int posId;

    public long getAdId() {
        return adId;
    }

    public void setAdId(long adId) {
        this.adId = adId;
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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    /**
     * Returns null, not an empty list, for a null or empty array. Elements that are not JSON
     * objects give null from optJSONObject, parse returns null for them and they are skipped, so
     * an array of three where one is a string yields a list of two.
     */
    public static List<DspAdItem> parseList(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<DspAdItem> list = new ArrayList<DspAdItem>();
        for (int i = 0; i < jsonArray.length(); i++) {
            DspAdItem adItem = parse(jsonArray.optJSONObject(i));
            if (adItem != null) {
                list.add(adItem);
            }
        }
        return list;
    }

    public static DspAdItem parse(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        DspAdItem adItem = new DspAdItem();
        // A missing or non-numeric id becomes 0.
        adItem.setAdId(jsonObj.optLong("id", 0L));
        adItem.setTitle(JsonUtils.getString(jsonObj, "title"));
        adItem.setSummary(JsonUtils.getString(jsonObj, "summary"));
        adItem.setLink(JsonUtils.getString(jsonObj, "link"));
        adItem.setTrackUrl(JsonUtils.getString(jsonObj, "trackUrl"));
        adItem.setPackageName(JsonUtils.getString(jsonObj, "packageName"));
        adItem.setMd5(JsonUtils.getString(jsonObj, "md5"));
        adItem.setVersion(JsonUtils.getString(jsonObj, "version"));
        // -1 marks a missing type and falls into the else branch below, like a group image.
        adItem.setType(jsonObj.optInt("type", -1));
        // Single image and video put image1 into iconUrl and leave imgUrl null. Any other type,
        // including 1 and -1, takes the first non-empty of image1, image2 and image3 as imgUrl and
        // leaves iconUrl null. For example, an empty image1 with image2 set gives image2.
        if (adItem.getType() == TYPE_SINGLE_IMAGE || adItem.getType() == TYPE_VIDEO) {
            adItem.setIconUrl(JsonUtils.getString(jsonObj, "image1"));
        } else {
            adItem.setImgUrl(JsonUtils.getString(jsonObj, "image1"));
            if (TextUtils.isEmpty(adItem.getImgUrl())) {
                adItem.setImgUrl(JsonUtils.getString(jsonObj, "image2"));
            }
            if (TextUtils.isEmpty(adItem.getImgUrl())) {
                adItem.setImgUrl(JsonUtils.getString(jsonObj, "image3"));
            }
        }
        // Both default to -1 when absent.
        adItem.setStandardId(jsonObj.optInt("standardId", -1));
        adItem.setPosId(jsonObj.optInt("posId", -1));
        return adItem;
    }
}
