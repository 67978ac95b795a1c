/*
 * Holds one Baidu app-download ad record, filled from a JSON object by parseItem, with parseList
 * applying it across an array. Numeric fields are read with org.json opt methods and fall back to
 * 0 when a key is missing or not numeric; string fields go through JsonUtils.getString.
 * BaiduAdResponse builds a list of these records and reads the name, comment, images, icons,
 * package, version and URLs to fill each ZZAdEntity.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告单位
 */
public class BaiduAdItem {

    /** 触发条件,0:不触发下载,1:下载 */
    private int adMode;
    /** 应用key，与百度联盟的app_key一致 */
    private String appKey;
    /** 应用名称 */
    private String appName;
    /** 应用包名 */
    private String appPackage;
    /** 应用包大小 */
    private long appFileSize;
    /** icon图片链接 */
    private String appIcon;
    /** 应用小图标 */
    private String iconSmall;
    /** 应用Banner */
    private String banner;
    /** 应用Banner */
    private String banner1;
    /** 下载链接地址 */
    private String downloadUrl;
    /** 应用分类 */
    private String category;
    /** 真路径 */
    private String realDownloadUrl;
    /** 下载量 */
    private long downloadNum;
    /** 应用实际可以打开的url */
    private String openUrl;
    /** 应用平台：android/iphone */
    private String platform;
    /** 应用描述 */
    private String comment;
    /** 应用版本号 */
    private int versionCode;
    /**
     * Read from "package_type", with 0 when the key is absent or not numeric.
     */
    private int packageType;
    /** 图片地址1 */
    private String screen1;
    /** 图片地址2(iphone) */
    private String screen2;
    /** 应用评级 */
    private String starLevel;
    /** 移动应用广告上跳url */
    private String trans;
    /** 应用版本名称 */
    private String versionName;
    /** 应用价格 */
    private int price;


    public int getAdMode() {
        return adMode;
    }

    public void setAdMode(int adMode) {
        this.adMode = adMode;
    }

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

    public long getAppFileSize() {
        return appFileSize;
    }

    public void setAppFileSize(long appFileSize) {
        this.appFileSize = appFileSize;
    }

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

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    /**
     * Preferred image for the sequence-1 placement in BaiduAdResponse; when it is empty, banner is
     * used instead.
     */
    public String getBanner1() {
        return banner1;
    }

    public void setBanner1(String banner1) {
        this.banner1 = banner1;
    }

    /**
     * Base URL to which BaiduAdResponse appends download tracking parameters; when it is empty, no
     * download or event URLs are built for the ad.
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
     * Used by BaiduAdResponse as the entity's detail URL.
     */
    public String getRealDownloadUrl() {
        return realDownloadUrl;
    }

    public void setRealDownloadUrl(String realDownloadUrl) {
        this.realDownloadUrl = realDownloadUrl;
    }

    public long getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(long downloadNum) {
        this.downloadNum = downloadNum;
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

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

    public String getScreen1() {
        return screen1;
    }

    public void setScreen1(String screen1) {
        this.screen1 = screen1;
    }

    /**
     * Preferred image for placements other than sequence 1; when it is empty, screen1 is used
     * instead.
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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }


    /**
     * Returns null, not an empty list, for a null or empty array. Elements that are not JSON
     * objects are skipped, so the result keeps array order but can be shorter than the array, or
     * even empty.
     */
    public static List<BaiduAdItem> parseList(JSONArray jsonArray) {

        if (jsonArray == null || jsonArray.length() <= 0) return null;

        List<BaiduAdItem> itemList = new ArrayList<BaiduAdItem>();

        BaiduAdItem item;
        for (int index=0; index<jsonArray.length(); index++) {

            // optJSONObject returns null for a non-object element, and parseItem then returns
            // null, so that element is left out.
            item = parseItem(jsonArray.optJSONObject(index));
            if (item != null) itemList.add(item);
        }

        return itemList;
    }

    /**
     * Returns null only for a null object; any other object gives a record, even one with no known
     * keys, in which every numeric field is 0.
     */
    public static BaiduAdItem parseItem(JSONObject obj) {

        if (obj == null) return null;

        BaiduAdItem adItem = new BaiduAdItem();
        adItem.setAdMode(obj.optInt("ad_mode", 0));
        adItem.setAppKey(JsonUtils.getString(obj, "app_key"));
        adItem.setAppName(JsonUtils.getString(obj, "app_name"));
        adItem.setAppPackage(JsonUtils.getString(obj, "app_package"));
        // Read as a long with a default of 0, so large file sizes are kept whole.
        adItem.setAppFileSize(obj.optLong("app_file_size", 0));
        adItem.setAppIcon(JsonUtils.getString(obj, "app_icon"));
        adItem.setIconSmall(JsonUtils.getString(obj, "icon_small"));
        adItem.setBanner(JsonUtils.getString(obj, "banner"));
        adItem.setBanner1(JsonUtils.getString(obj, "banner1"));
        adItem.setDownloadUrl(JsonUtils.getString(obj, "download_url"));
        adItem.setCategory(JsonUtils.getString(obj, "category"));
        // The key read here is "real_dowload_url" exactly as spelled; changing it changes which
        // JSON value ends up in realDownloadUrl.
        adItem.setRealDownloadUrl(JsonUtils.getString(obj, "real_dowload_url"));

        // Read with optInt and then stored in the long field.
        adItem.setDownloadNum(obj.optInt("downnum", 0));
        adItem.setOpenUrl(JsonUtils.getString(obj, "open_url"));
        adItem.setPlatform(JsonUtils.getString(obj, "platform"));
        adItem.setComment(JsonUtils.getString(obj, "comment"));

        adItem.setVersionCode(obj.optInt("version_code", 0));
        adItem.setPackageType(obj.optInt("package_type", 0));
        adItem.setScreen1(JsonUtils.getString(obj, "screen1"));
        adItem.setScreen2(JsonUtils.getString(obj, "screen2"));
        adItem.setStarLevel(JsonUtils.getString(obj, "starlevel"));
        adItem.setTrans(JsonUtils.getString(obj, "trans"));
        adItem.setVersionName(JsonUtils.getString(obj, "version_name"));
        // Price is read as an int; a missing or non-numeric value becomes 0.
        adItem.setPrice(obj.optInt("price", 0));

        return adItem;
    }
}
