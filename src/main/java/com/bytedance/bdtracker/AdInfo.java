/*
 * Holds one ad entry read from a JSON object. fromJson copies each string field through
 * JsonUtils.getString under a lowercase key and reads adtype as an int. parseList applies fromJson
 * to every element of an array. QijiDspResponseParser.parseResponse builds its ad list with
 * parseList, and QijiDsp.buildParamObject later sends an entry's id and ad type back in event
 * parameters.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdInfo {

    private String apkMd5;
    private String linkUrl;
    private String iconUrl;
    private String cImage;
    private String adId;
    private String apkUrl;
    private String bImage;

    private String apkPackageName;
    private String apkName;
    private String message;

    /**
     * Holds -1 when the JSON has no numeric adtype. QijiDspResponseParser.toActionType maps 2 to
     * download, 1 or 3 to open, and anything else, including -1, to 0.
     */
    private int adType;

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

    public String getCImage() {
        return cImage;
    }

    public void setCImage(String cImage) {
        this.cImage = cImage;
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

    public String getBImage() {
        return bImage;
    }

    public void setBImage(String bImage) {
        this.bImage = bImage;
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
     * Returns null rather than an empty list for a null or empty array, so callers must check for
     * null. optJSONObject gives null for elements that are not objects, and fromJson passes that
     * null back, so those elements are skipped. For example, [{…}, 5, {…}] yields two entries.
     */
    public static List<AdInfo> parseList(JSONArray jsonArray) {
        if (null == jsonArray || jsonArray.length() <= 0) {
            return null;
        }

        List<AdInfo> entities = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            AdInfo info = AdInfo.fromJson(jsonArray.optJSONObject(i));
            if (null != info) {
                entities.add(info);
            }
        }

        return entities;
    }

    /**
     * Returns null only for a null input. Otherwise every field is assigned, using whatever
     * JsonUtils.getString gives for an absent key, so a sparse object still produces an instance.
     */
    public static AdInfo fromJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }

        AdInfo info = new AdInfo();
        info.setApkMd5(JsonUtils.getString(jsonObject, "apkmd5"));
        info.setLinkUrl(JsonUtils.getString(jsonObject, "linkurl"));
        info.setIconUrl(JsonUtils.getString(jsonObject, "iconurl"));
        info.setCImage(JsonUtils.getString(jsonObject, "cimage"));
        info.setAdId(JsonUtils.getString(jsonObject, "id"));
        info.setApkUrl(JsonUtils.getString(jsonObject, "apkurl"));
        info.setBImage(JsonUtils.getString(jsonObject, "bimage"));
        info.setApkPackageName(JsonUtils.getString(jsonObject, "apkpackname"));
        info.setApkName(JsonUtils.getString(jsonObject, "apkname "));
        info.setMessage(JsonUtils.getString(jsonObject, "message"));
        // optInt falls back to -1 both when the key is missing and when its value cannot be read
        // as a number.
        info.setAdType(jsonObject.optInt("adtype", -1));

        return info;
    }

}
