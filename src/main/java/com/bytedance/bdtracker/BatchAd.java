/*
 * Models one ad from a batch response and builds it from JSON. fromJson reads scalar fields with
 * JsonUtils.getString and optInt, and reads each tracking-URL list through
 * DspResponse.parseStringArray under its own key. parseList maps a JSON array to a list of these,
 * and BatchResponse.fromJson calls it for the "batch_ma" array. BatchResponse.toAdEntities then
 * copies the fields into ZZAdEntity objects and passes each tracking list through
 * DspStatReporter.identityStringList.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchAd {

    /**
     * Kept as a string here, unlike AdInfo's int ad type. BatchResponse.toAdEntities converts it
     * with DspResponse.toActionType.
     */
    private String adType;
    private String packageName;
    private String title;
    private String subTitle;
    private String clickText;
    private String rightIconUrl;
    /**
     * Width and height stay -1 when the JSON lacks "w" or "h". BatchResponse.toAdEntities copies
     * them unchanged into the entity's width and height.
     */
    private int width;
    private int height;
    private String image;
    private String icon;
    private String landingUrl;
    private String deepLink;
    /**
     * Each tracking list holds whatever DspResponse.parseStringArray returned for its key in
     * fromJson. For example, impression URLs come from "impr_url" and download-finished URLs from
     * "inst_downsucc_url".
     */
    private List<String> imprUrls;
    private List<String> clickUrls;
    private List<String> downloadStartUrls;
    private List<String> downloadSuccessUrls;
    private List<String> installStartUrls;
    private List<String> installSuccessUrls;
    private String adSourceMark;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public List<String> getImprUrls() {
        return imprUrls;
    }

    public void setImprUrls(List<String> imprUrls) {
        this.imprUrls = imprUrls;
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

    public List<String> getDownloadSuccessUrls() {
        return downloadSuccessUrls;
    }

    public void setDownloadSuccessUrls(List<String> downloadSuccessUrls) {
        this.downloadSuccessUrls = downloadSuccessUrls;
    }

    public List<String> getInstallStartUrls() {
        return installStartUrls;
    }

    public void setInstallStartUrls(List<String> installStartUrls) {
        this.installStartUrls = installStartUrls;
    }

    public List<String> getInstallSuccessUrls() {
        return installSuccessUrls;
    }

    public void setInstallSuccessUrls(List<String> installSuccessUrls) {
        this.installSuccessUrls = installSuccessUrls;
    }

    public String getAdSourceMark() {
        return adSourceMark;
    }

    public void setAdSourceMark(String adSourceMark) {
        this.adSourceMark = adSourceMark;
    }

    /**
     * Follows the same contract as AdInfo.parseList. It returns null for a null or empty array and
     * skips elements that are not objects. A three-element array holding one number therefore
     * yields a two-element list.
     */
    public static List<BatchAd> parseList(JSONArray jsonArray) {
        if (null == jsonArray || jsonArray.length() <= 0) {
            return null;
        }

        List<BatchAd> batchAds = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            BatchAd ad = BatchAd.fromJson(jsonArray.optJSONObject(i));
            if (null != ad) {
                batchAds.add(ad);
            }
        }

        return batchAds;
    }

    /**
     * Returns null only for null input. Absent keys do not stop parsing: strings take
     * JsonUtils.getString's result and the two sizes take -1.
     */
    public static BatchAd fromJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }

        BatchAd ad = new BatchAd();
        ad.setAdType(JsonUtils.getString(jsonObject, "adtype"));
        ad.setPackageName(JsonUtils.getString(jsonObject, "package_name"));
        ad.setTitle(JsonUtils.getString(jsonObject, "title"));
        ad.setSubTitle(JsonUtils.getString(jsonObject, "sub_title"));
        ad.setClickText(JsonUtils.getString(jsonObject, "click_text"));
        //---多图
        ad.setRightIconUrl(JsonUtils.getString(jsonObject, "right_icon_url"));
        // "w" and "h" fall back to -1 when they are absent or not numeric.
        ad.setWidth(jsonObject.optInt("w", -1));
        ad.setHeight(jsonObject.optInt("h", -1));

        ad.setImage(JsonUtils.getString(jsonObject, "image"));
        ad.setIcon(JsonUtils.getString(jsonObject, "icon"));

        ad.setLandingUrl(JsonUtils.getString(jsonObject, "landing_url"));
        ad.setDeepLink(JsonUtils.getString(jsonObject, "deep_link"));

        // All six tracking lists go through the same helper with the same object. Only the key
        // differs, and each key is spelled out per list here.
        ad.setImprUrls(DspResponse.parseStringArray(jsonObject, "impr_url"));
        ad.setClickUrls(DspResponse.parseStringArray(jsonObject, "click_url"));
        ad.setDownloadStartUrls(DspResponse.parseStringArray(jsonObject, "inst_downstart_url"));
        ad.setDownloadSuccessUrls(DspResponse.parseStringArray(jsonObject, "inst_downsucc_url"));
        ad.setInstallStartUrls(DspResponse.parseStringArray(jsonObject, "inst_installstart_url"));
        ad.setInstallSuccessUrls(DspResponse.parseStringArray(jsonObject, "inst_installsucc_url"));
        ad.setAdSourceMark(JsonUtils.getString(jsonObject, "ad_source_mark"));

        return ad;
    }

}
