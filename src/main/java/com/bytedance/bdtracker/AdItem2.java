/*
 * Holds one advertised app entry read from a JSON ad response, and converts JSON into such
 * entries. parseList walks an array and hands each element to parse, keeping only the non-null
 * results. parse copies a fixed set of JSON keys into the fields through the setters. Numeric
 * fields fall back to 0 when their key is absent or not numeric, and string fields take whatever
 * JsonUtils2.getString yields for the key. Instances are plain mutable holders with no validation,
 * so callers read them through the getters once parsing is done.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ## 功能描述: 广告信息对象。
 */
public class AdItem2 {

    /**
     * 广告展示样式
     */
    private int adMode;
    /**
     * app_key
     */
    private String appKey;
    /**
     * 应用名称
     */
    private String appName;
    /**
     * 应用包名
     */
    private String appPackage;
    /**
     * 应用文件大小
     */
    private long appFileSize;
    /**
     * icon图标
     */
    private String appIcon;
    /**
     * icon_small
     */
    private String iconSmall;
    /**
     * banner图
     */
    private String banner;
    /**
     * banner1
     */
    private String banner1;
    /**
     * 下载链接
     */
    private String downloadUrl;
    /**
     * 分类
     */
    private String category;
    /**
     * 真实下载链接
     */
    private String realDownloadUrl;
    /**
     * 下载次数
     */
    private long downNum;
    /**
     * open_url
     */
    private String openUrl;
    /**
     * platform
     */
    private String platform;
    /**
     * comment
     */
    private String comment;
    /**
     * version_code
     */
    private int versionCode;
    /**
     * package_type
     */
    private int packageType;
    /**
     * screen1
     */
    private String screen1;
    /**
     * screen2
     */
    private String screen2;
    /**
     * starlevel
     */
    private String starLevel;
    /**
     * trans
     */
    private String trans;
    /**
     * version_name
     */
    private String versionName;
    /**
     * price
     */
    private int price;


    /**
     * Filled from "ad_mode" by parse, so a response without that key leaves 0 here.
     */
    public int getAdMode() {
        return adMode;
    }

    public void setAdMode(int adMode) {
        this.adMode = adMode;
    }

    /**
     * DspAdListResponse uses this value as the ad id of the entity it builds.
     */
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    /**
     * Read with optLong from "app_file_size", so large sizes keep their full long range and a
     * missing key gives 0.
     */
    public long getAppFileSize() {
        return appFileSize;
    }

    public void setAppFileSize(long appFileSize) {
        this.appFileSize = appFileSize;
    }

    /**
     * DspAdListResponse prefers this icon and falls back to iconSmall only when this one is empty.
     */
    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getIconSmall() {
        return iconSmall;
    }

    public void setIconSmall(String iconSmall) {
        this.iconSmall = iconSmall;
    }

    /**
     * Used as the 640x100 image only when banner1 is empty and the slot priority is 1.
     */
    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    /**
     * When non-empty and the slot priority is 1, this becomes the entity image at 828x341.
     */
    public String getBanner1() {
        return banner1;
    }

    public void setBanner1(String banner1) {
        this.banner1 = banner1;
    }

    /**
     * Serves as the base that DspAdListResponse appends request parameters to, producing the
     * entity download link and its success tracking URLs.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * parse fills this from the key spelled "real_dowload_url", and the built entity uses it as
     * its detail link.
     */
    public String getRealDownloadUrl() {
        return realDownloadUrl;
    }

    public void setRealDownloadUrl(String realDownloadUrl) {
        this.realDownloadUrl = realDownloadUrl;
    }

    /**
     * parse reads "downnum" with optInt, so the value passes through an int before widening to
     * this long.
     */
    public long getDownNum() {
        return downNum;
    }

    public void setDownNum(long downNum) {
        this.downNum = downNum;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Becomes the description text of the built entity.
     */
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Read from "version_code" with a default of 0 and copied unchanged into the entity.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    /**
     * The 600x500 fallback image, used when the slot priority is not 1 and screen2 is empty.
     */
    public String getScreen1() {
        return screen1;
    }

    public void setScreen1(String screen1) {
        this.screen1 = screen1;
    }

    /**
     * Chosen as the 320x480 image whenever the slot priority is not 1 and this value is non-empty.
     */
    public String getScreen2() {
        return screen2;
    }

    public void setScreen2(String screen2) {
        this.screen2 = screen2;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    public String getTrans() {
        return trans;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Read with optInt from "price", so a missing or non-numeric value becomes 0.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * ## 功能描述: 解析广告信息列表。
     *
     * @param jsonArray json数组
     * @return 广告信息列表
     */
    public static List<AdItem2> parseList(JSONArray jsonArray) {
        // A null array gives null rather than an empty list, so callers must check for null.
        if (jsonArray == null) {
            return null;
        }

        int size = jsonArray.length();
        // An empty array also returns null; only an array with at least one element yields a list,
        // and that list can still end up empty.
        if (size <= 0) {
            return null;
        }

        List<AdItem2> list = new ArrayList<>();
        AdItem2 item2;
        for (int i = 0; i < jsonArray.length(); i++) {
            // optJSONObject gives null for elements that are not objects, parse then returns null,
            // and the element is dropped; for example [{...}, 5, {...}] produces two items.
            item2 = parse(jsonArray.optJSONObject(i));
            if (item2 != null) {
                list.add(item2);
            }
        }

        return list;
    }

    /**
     * ## 功能描述: 解析广告信息。
     *
     * @param object json对象
     * @return 广告信息对象
     */
    public static AdItem2 parse(JSONObject object) {
        // Without an object there is nothing to copy, so the caller gets null and parseList skips
        // the slot.
        if (object == null) {
            return null;
        }

        AdItem2 item2 = new AdItem2();
        // Each optInt/optLong call coerces numeric strings and uses the given default of 0 for a
        // missing or unparsable key.
        item2.setAdMode(object.optInt("ad_mode", 0));
        item2.setAppKey(JsonUtils2.getString(object, "app_key"));
        item2.setAppName(JsonUtils2.getString(object, "app_name"));
        item2.setAppPackage(JsonUtils2.getString(object, "app_package"));
        item2.setAppFileSize(object.optLong("app_file_size", 0));
        item2.setAppIcon(JsonUtils2.getString(object, "app_icon"));
        item2.setIconSmall(JsonUtils2.getString(object, "icon_small"));
        item2.setBanner(JsonUtils2.getString(object, "banner"));
        item2.setBanner1(JsonUtils2.getString(object, "banner1"));
        item2.setDownloadUrl(JsonUtils2.getString(object, "download_url"));
        item2.setCategory(JsonUtils2.getString(object, "category"));
        item2.setRealDownloadUrl(JsonUtils2.getString(object, "real_dowload_url"));
        item2.setDownNum(object.optInt("downnum", 0));
        item2.setOpenUrl(JsonUtils2.getString(object, "open_url"));
        item2.setPlatform(JsonUtils2.getString(object, "platform"));
        item2.setComment(JsonUtils2.getString(object, "comment"));
        item2.setVersionCode(object.optInt("version_code", 0));
        item2.setPackageType(object.optInt("package_type", 0));
        item2.setScreen1(JsonUtils2.getString(object, "screen1"));
        item2.setScreen2(JsonUtils2.getString(object, "screen2"));
        item2.setStarLevel(JsonUtils2.getString(object, "starlevel"));
        item2.setTrans(JsonUtils2.getString(object, "trans"));
        item2.setVersionName(JsonUtils2.getString(object, "version_name"));
        item2.setPrice(object.optInt("price", 0));
        // No key is required, so an empty object still produces an item whose numbers are all 0.
        return item2;
    }
}
