/*
 * Represents one ad of a meta-format response and decodes it from JSON. parseList walks the
 * batch_ma array handed over by JsonAdResponse.parseJsonResponse, passes each element to parseItem
 * and keeps the non-null results. parseItem reads text, size, image, link and deeplink fields,
 * plus six tracking URL arrays through DspResponse2.parseStringList. JsonAdResponse.buildEntities
 * later reads these fields to fill one ZZAdEntity per item, using the right icon both as a
 * fallback icon and as the icon for view type 42.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 广告特征
 */
public class JsonAdItem {

    /**
     * 广告行为
     */
    private String adType;
    /**
     * 应用包名
     */
    private String packageName;

    /**
     * 广告标题
     */
    private String title;
    /**
     * 广告副标题
     */
    private String subTitle;
    /**
     * 点击说明
     */
    private String clickText;
    /**
     * right_icon_url图片
     */
    private String rightIconUrl;
    /**
     * 广告宽度
     */
    private int width;
    /**
     * 广告高度
     */
    private int height;
    /**
     * 广告图片
     */
    private String imageUrl;
    /**
     * 广告icon
     */
    private String iconUrl;
    /**
     * 广告落地页
     */
    private String landingUrl;
    /**
     * deeplink
     */
    private String deepLink;

    /**
     * 广告展现的监测地址集
     */
    private List<String> impressionUrls;
    /**
     * 广告点击的监测地址集
     */
    private List<String> clickUrls;
    /**
     * 开始下载的监测地址集
     */
    private List<String> downloadStartUrls;
    /**
     * 下载完成的监测地址集
     */
    private List<String> downloadSuccUrls;
    /**
     * 安装开始的监测地址集
     */
    private List<String> installStartUrls;
    /**
     * 安装成功的监测地址集
     */
    private List<String> installSuccUrls;

    /**
     * 广告来源标志
     */
    private String adSourceMark;

    /////////////////////////////////////////////////////////////////////////////////////

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public String getRightIconUrl() {
        return rightIconUrl;
    }

    public void setRightIconUrl(String rightIconUrl) {
        this.rightIconUrl = rightIconUrl;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public List<String> getImpressionUrls() {
        return impressionUrls;
    }

    public void setImpressionUrls(List<String> impressionUrls) {
        this.impressionUrls = impressionUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public void setClickUrls(List<String> clickUrls) {
        this.clickUrls = clickUrls;
    }

    public List<String> getDownloadStartUrls() {
        return downloadStartUrls;
    }

    public void setDownloadStartUrls(List<String> downloadStartUrls) {
        this.downloadStartUrls = downloadStartUrls;
    }

    public List<String> getDownloadSuccUrls() {
        return downloadSuccUrls;
    }

    public void setDownloadSuccUrls(List<String> downloadSuccUrls) {
        this.downloadSuccUrls = downloadSuccUrls;
    }

    public List<String> getInstallStartUrls() {
        return installStartUrls;
    }

    public void setInstallStartUrls(List<String> installStartUrls) {
        this.installStartUrls = installStartUrls;
    }

    public List<String> getInstallSuccUrls() {
        return installSuccUrls;
    }

    public void setInstallSuccUrls(List<String> installSuccUrls) {
        this.installSuccUrls = installSuccUrls;
    }

    public String getAdSourceMark() {
        return adSourceMark;
    }

    public void setAdSourceMark(String adSourceMark) {
        this.adSourceMark = adSourceMark;
    }

    /**
     * 解析广告信息列表
     *
     * @param array Json数组对象
     * @return 广告信息列表
     */
    public static List<JsonAdItem> parseList(JSONArray array) {
        // A null or empty array gives null. Otherwise a list is returned, and it is empty when no
        // element is a JSON object.
        if (null != array && array.length() > 0) {
            List<JsonAdItem> entities = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject yields null for a non-object element, and parseItem returns null
                // for it, so such entries are skipped while the rest keep their order; for [{ad1},
                // "x", {ad2}] the result is [ad1, ad2].
                JsonAdItem entity = parseItem(array.optJSONObject(i));
                if (null != entity) {
                    entities.add(entity);
                }
            }
            return entities;
        }
        return null;
    }

    /**
     * 解析一条广告信息
     *
     * @param json 每条广告信息
     * @return 一条广告信息
     */
    public static JsonAdItem parseItem(JSONObject json) {
        // Only a null object gives null, so an element with no known keys still becomes an item,
        // with size -1 by -1.
        if (null == json) {
            return null;
        }
        JsonAdItem entity = new JsonAdItem();
        // adtype is kept as the raw string and later mapped by DspResponse2.toActionType; for
        // example, download maps to 3.
        entity.setAdType(JsonUtils2.getString(json, "adtype"));
        entity.setPackageName(JsonUtils2.getString(json, "package_name"));
        entity.setTitle(JsonUtils2.getString(json, "title"));
        entity.setSubTitle(JsonUtils2.getString(json, "sub_title"));
        entity.setClickText(JsonUtils2.getString(json, "click_text"));
        entity.setRightIconUrl(JsonUtils2.getString(json, "right_icon_url"));
        // Width and height default to -1 when w or h is absent or not numeric. buildEntities
        // copies them straight into the entity, so -1 reaches it unchanged.
        entity.setWidth(json.optInt("w", -1));
        entity.setHeight(json.optInt("h", -1));
        // These come from the keys image and icon. When icon is empty, buildEntities falls back to
        // the right_icon_url value read above.
        entity.setImageUrl(JsonUtils2.getString(json, "image"));
        entity.setIconUrl(JsonUtils2.getString(json, "icon"));
        // buildEntities uses the landing URL as both the detail URL and the download URL, so a
        // download ad's download link is whatever this key holds.
        entity.setLandingUrl(JsonUtils2.getString(json, "landing_url"));
        entity.setDeepLink(JsonUtils2.getString(json, "deep_link"));
        // ================解析广告展现的监测地址集
        entity.setImpressionUrls(DspResponse2.parseStringList(json, "impr_url"));
        // ================解析广告点击的监测地址集
        entity.setClickUrls(DspResponse2.parseStringList(json, "click_url"));
        // ================解析开始下载的监测地址集
        entity.setDownloadStartUrls(DspResponse2.parseStringList(json, "inst_downstart_url"));
        // ================解析下载完成的监测地址集
        entity.setDownloadSuccUrls(DspResponse2.parseStringList(json, "inst_downsucc_url"));
        // ================解析安装开始的监测地址集
        entity.setInstallStartUrls(DspResponse2.parseStringList(json, "inst_installstart_url"));
        // ================解析安装成功的监测地址集
        entity.setInstallSuccUrls(DspResponse2.parseStringList(json, "inst_installsucc_url"));
        // ================广告来源标志
        entity.setAdSourceMark(JsonUtils2.getString(json, "ad_source_mark"));
        // Tracking lists for absent or empty arrays stay null. buildEntities passes each list
        // through StatisticsReporter.identityList as it is.
        return entity;
    }
}
