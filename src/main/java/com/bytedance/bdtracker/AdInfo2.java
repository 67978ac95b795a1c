/*
 * Holds one feed ad record decoded from JSON and parses a JSON array or a single object into such
 * records. parseList walks the array and hands each element to parseItem, dropping elements that
 * are not JSON objects. parseItem copies ten string keys through JsonUtils2.getString and reads
 * the integer adtype itself. Records are plain mutable beans with no shared state.
 * TrackerAdLoader.buildEventParams later reads the ad ID and ad type from one of them when it
 * builds an event report.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 信息流广告
 */
public class AdInfo2 {

    /**
     * 广告APK包MD5
     */
    private String apkMd5;
    /**
     * 广告落地页地址
     */
    private String linkUrl;
    /**
     * 广告图标地址
     */
    private String iconUrl;
    /**
     * 广告图片地址
     */
    private String coverImage;
    /**
     * 广告标识ID
     */
    private String adId;
    /**
     * 广告APKUrl地址(下载地址)
     */
    private String apkUrl;
    /**
     * 广告图片地址
     */
    private String bannerImage;
    /**
     * APK包名
     */
    private String apkPackageName;
    /**
     * APK名称
     */
    private String apkName;
    /**
     * 广告描述
     */
    private String message;
    /**
     * 广告行为
     */
    private int adType;

    /////////////////////////////////////////////////////////////////////////////////////

    public String getApkMd5() {
        return apkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getApkPackageName() {
        return apkPackageName;
    }

    public void setApkPackageName(String apkPackageName) {
        this.apkPackageName = apkPackageName;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * 解析信息流广告响应内容
     *
     * @param array Json数组对象
     * @return 信息流广告信息实体集合
     */
    public static List<AdInfo2> parseList(JSONArray array) {
        // A null or empty array yields null rather than an empty list, so callers must null-check.
        // An array whose elements are all non-objects still yields an empty list.
        if (null == array || array.length() <= 0) {
            return null;
        }
        List<AdInfo2> adInfoEntityStyles = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject returns null for an element that is not a JSON object, and parseItem
            // passes that null straight back, so such elements are skipped; for example [{...}, 5,
            // {...}] yields two records.
            AdInfo2 adInfoEntityStyle = parseItem(array.optJSONObject(i));
            if (null != adInfoEntityStyle) {
                adInfoEntityStyles.add(adInfoEntityStyle);
            }
        }
        return adInfoEntityStyles;
    }

    /**
     * 解析信息流广告响应内容
     *
     * @param jsonObject Json对象
     * @return 信息流广告信息实体
     */
    public static AdInfo2 parseItem(JSONObject jsonObject) {
        // Only a null argument yields null. An object with none of the expected keys still
        // produces a record, with ad type -1.
        if (null == jsonObject) {
            return null;
        }
        AdInfo2 adInfoEntityStyle = new AdInfo2();
        adInfoEntityStyle.setApkMd5(JsonUtils2.getString(jsonObject, "apkmd5"));
        adInfoEntityStyle.setLinkUrl(JsonUtils2.getString(jsonObject, "linkurl"));
        adInfoEntityStyle.setIconUrl(JsonUtils2.getString(jsonObject, "iconurl"));
        adInfoEntityStyle.setCoverImage(JsonUtils2.getString(jsonObject, "cimage"));
        adInfoEntityStyle.setAdId(JsonUtils2.getString(jsonObject, "id"));
        adInfoEntityStyle.setApkUrl(JsonUtils2.getString(jsonObject, "apkurl"));
        adInfoEntityStyle.setBannerImage(JsonUtils2.getString(jsonObject, "bimage"));
        adInfoEntityStyle.setApkPackageName(JsonUtils2.getString(jsonObject, "apkpackname"));
        adInfoEntityStyle.setApkName(JsonUtils2.getString(jsonObject, "apkname "));
        adInfoEntityStyle.setMessage(JsonUtils2.getString(jsonObject, "message"));
        // Read as an int, with -1 when the key is absent or not numeric, unlike the string adtype
        // kept by JsonAdItem and HtmlAdResponse. TrackerAdLoader sends this value as the adtype of
        // an event report.
        adInfoEntityStyle.setAdType(jsonObject.optInt("adtype", -1));
        return adInfoEntityStyle;
    }
}
