package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DspAd {

    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    public static final int KIND_SEVEN = 7;

    private String adId;
    private String dspId;
    private String subDspId;
    private String subDspAppId;
    private double bidPrice;
    protected static final int KIND_ZERO = 0;
    protected static final int KIND_ONE = 1;
    private int adType;
    private int position;
    private int creativeType;
    private int interactionType;
    private List<String> iconSrcList;
    private List<String> imgUrlList;
    private int width;
    private int height;
    private String targetUrl;
    private String downloadUrl;
    private String title;
    private String description;
    private String appName;
    private String packageName;
    private String packageSize;
    private String htmlContent;
    private String deeplinkUrl;
    private String mobAdText;
    private String mobAdLogo;
    private String adxDspId;
    private String adxDspPkgName;
    private boolean hasOwnPkgName;
    private TrackingUrls tracking;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getDspId() {
        return dspId;
    }

    public void setDspId(String dspId) {
        this.dspId = dspId;
    }

    public String getSubDspId() {
        return subDspId;
    }

    public void setSubDspId(String subDspId) {
        this.subDspId = subDspId;
    }

    public String getSubDspAppId() {
        return subDspAppId;
    }

    public void setSubDspAppId(String subDspAppId) {
        this.subDspAppId = subDspAppId;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(double bidPrice) {
        this.bidPrice = bidPrice;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public void setCreativeType(int creativeType) {
        this.creativeType = creativeType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public List<String> getIconSrcList() {
        return iconSrcList;
    }

    public String getIconUrl() {
        if (iconSrcList == null || iconSrcList.isEmpty()) {
            return "";
        }
        return iconSrcList.get(0);
    }

    public void setIconSrcList(List<String> iconSrcList) {
        this.iconSrcList = iconSrcList;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public String getImgUrl() {
        if (imgUrlList == null || imgUrlList.isEmpty()) {
            return "";
        }
        return imgUrlList.get(0);
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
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

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public String getMobAdText() {
        return mobAdText;
    }

    public void setMobAdText(String mobAdText) {
        this.mobAdText = mobAdText;
    }

    public String getMobAdLogo() {
        return mobAdLogo;
    }

    public void setMobAdLogo(String mobAdLogo) {
        this.mobAdLogo = mobAdLogo;
    }

    public String getAdxDspId() {
        return adxDspId;
    }

    public void setAdxDspId(String adxDspId) {
        this.adxDspId = adxDspId;
    }

    public String getAdxDspPkgName() {
        return adxDspPkgName;
    }

    public void setAdxDspPkgName(String adxDspPkgName) {
        this.adxDspPkgName = adxDspPkgName;
    }

    public boolean hasOwnPkgName() {
        return hasOwnPkgName;
    }

    public void setHasOwnPkgName(boolean hasOwnPkgName) {
        this.hasOwnPkgName = hasOwnPkgName;
    }

    public TrackingUrls getTracking() {
        return tracking;
    }

    public void setTracking(TrackingUrls tracking) {
        this.tracking = tracking;
    }

    public static List<DspAd> parseList(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return null;
        }

        List<DspAd> result = new ArrayList<DspAd>();
        for (int index = 0; index < array.length(); index++) {
            DspAd item = DspAd.parse(array.optJSONObject(index));
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    public static DspAd parse(JSONObject object) {
        if (object == null) {
            return null;
        }

        DspAd item = new DspAd();
        item.setAdId(JsonUtils.getString(object, "adid"));
        item.setDspId(JsonUtils.getString(object, "dspid"));
        item.setSubDspId(JsonUtils.getString(object, "subdspid"));
        item.setSubDspAppId(JsonUtils.getString(object, "subDspAppid"));
        item.setBidPrice(object.optDouble("bidPrice", -1));
        item.setAdType(object.optInt("adType", -1));
        item.setPosition(object.optInt("position", -1));
        item.setCreativeType(object.optInt("creativeType", -1));
        item.setInteractionType(object.optInt("interactionType", -1));
        item.setIconSrcList(TrackingUrls.parseUrlList(object, "iconSrc"));
        item.setImgUrlList(TrackingUrls.parseUrlList(object, "imgUrl"));
        item.setWidth(object.optInt("width", -1));
        item.setHeight(object.optInt("height", -1));
        item.setTargetUrl(JsonUtils.getString(object, "targetUrl"));
        item.setDownloadUrl(JsonUtils.getString(object, "downloadUrl"));
        item.setTitle(JsonUtils.getString(object, "title"));
        item.setDescription(JsonUtils.getString(object, "description"));
        item.setAppName(JsonUtils.getString(object, "appName"));
        item.setPackageName(JsonUtils.getString(object, "packageName"));
        item.setPackageSize(JsonUtils.getString(object, "packageSize"));
        item.setHtmlContent(JsonUtils.getString(object, "htmlContant"));
        item.setDeeplinkUrl(JsonUtils.getString(object, "deeplinkUrl"));
        item.setMobAdText(JsonUtils.getString(object, "mobAdtext"));
        item.setMobAdLogo(JsonUtils.getString(object, "mobAdlogo"));
        item.setAdxDspId(JsonUtils.getString(object, ""));
        item.setAdxDspPkgName(JsonUtils.getString(object, "ownPkgName"));
        item.setHasOwnPkgName(object.optInt("hasOwnPkgName", 0) == 1);
        if (object.has("tracking")) {
            item.setTracking(TrackingUrls.parse(object.optJSONObject("tracking")));
        }
        return item;
    }
}
