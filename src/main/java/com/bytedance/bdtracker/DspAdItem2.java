/*
 * Models one ad from a bid response: its ids, price, type codes, creative URLs, app package
 * details and a TrackingInfo of event URLs. parseList walks a JSON array and hands each element to
 * fromJson, which fills every field through its setter. DspAdParser then reads these getters to
 * build its entities, and getIconSrc and getImgUrl reduce the URL lists to their first entry. The
 * TYPE_ constants are the interaction codes that DspAdParser.mapInteractionType switches on.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DspAdItem2 {
    /**
     * TYPE_ZERO and TYPE_ONE are protected, yet DspAdParser can read them because it is in the
     * same package.
     */
    protected static final int TYPE_ZERO = 0;
    protected static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_SEVEN = 7;

    private String adid;
    private String dspid;
    private String subdspid;
    private String subDspAppid;
    /**
     * Read from "bidPrice". Stays -1 when the key is missing or its value cannot be read as a
     * number.
     */
    private double bidPrice;
    /**
     * Raw ad type code from the response, -1 when absent. DspAdParser passes it unchanged to
     * resolveStyleForType.
     */
    private int adType;
    private int position;
    /**
     * Raw creative code. DspAdParser maps 1, 2, 3 and 6 to its own codes and every other value,
     * including the -1 for a missing key, to -1.
     */
    private int creativeType;
    /**
     * Raw interaction code, compared against the TYPE_ constants. A missing key gives -1, which
     * DspAdParser treats like TYPE_ZERO.
     */
    private int interactionType;
    /**
     * Null when the response lacks "iconSrc" or holds an empty array under it. Otherwise it keeps
     * only the non-empty entries, in response order.
     */
    private List<String> iconSrcList;
    private List<String> imgUrlList;
    /**
     * Width and height fall back to -1 when absent, so a missing size cannot be told apart from an
     * explicit -1.
     */
    private int width;
    private int height;
    private String targetUrl;
    private String downloadUrl;
    private String title;
    private String description;
    private String appName;
    private String packageName;
    private String packageSize;
    /**
     * Raw HTML creative, which DspAdParser copies into the entity's html field.
     */
    private String htmlContant;
    private String deeplinkUrl;

    private String mobAdtext;
    private String mobAdlogo;


    /**
     * Null when the response has no "tracking" key or its value is not a JSON object.
     */
    private TrackingInfo tracking;

    /**
     * Besides being copied as the entity's adx DSP id, this value is also used as the entity's DSP
     * code.
     */
    private String adxDspId;
    private String ownPkgName;
    /**
     * True only when the response's "hasOwnPkgName" reads as the integer 1.
     */
    private boolean hasOwnPkgName;

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getDspid() {
        return dspid;
    }

    public void setDspid(String dspid) {
        this.dspid = dspid;
    }

    public String getSubdspid() {
        return subdspid;
    }

    public void setSubdspid(String subdspid) {
        this.subdspid = subdspid;
    }

    public String getSubDspAppid() {
        return subDspAppid;
    }

    public void setSubDspAppid(String subDspAppid) {
        this.subDspAppid = subDspAppid;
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

    /**
     * Returns the stored list itself, so a caller's changes to it are seen by this item.
     */
    public List<String> getIconSrcList() {
        return iconSrcList;
    }

    /**
     * 获取第一张 url
     *
     * @return url
     */
    public String getIconSrc() {
        if (iconSrcList != null && !iconSrcList.isEmpty()) {
            return iconSrcList.get(0);
        } else {
            return "";
        }
    }

    public void setIconSrcList(List<String> iconSrcList) {
        this.iconSrcList = iconSrcList;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    /**
     * 获取第一张 url
     *
     * @return url
     */
    public String getImgUrl() {
        if (imgUrlList != null && !imgUrlList.isEmpty()) {
            return imgUrlList.get(0);
        } else {
            return "";
        }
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

    public void setHeight(int width) {
        this.height = width;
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

    public String getHtmlContant() {
        return htmlContant;
    }

    public void setHtmlContant(String htmlContant) {
        this.htmlContant = htmlContant;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public String getMobAdtext() {
        return mobAdtext;
    }

    public void setMobAdtext(String mobAdtext) {
        this.mobAdtext = mobAdtext;
    }

    public String getMobAdlogo() {
        return mobAdlogo;
    }

    public void setMobAdlogo(String mobAdlogo) {
        this.mobAdlogo = mobAdlogo;
    }

    public String getAdxDspId() {
        return adxDspId;
    }

    public void setAdxDspId(String adxDspId) {
        this.adxDspId = adxDspId;
    }

    public String getOwnPkgName() {
        return ownPkgName;
    }

    public void setOwnPkgName(String ownPkgName) {
        this.ownPkgName = ownPkgName;
    }

    public boolean isHasOwnPkgName() {
        return hasOwnPkgName;
    }

    public void setHasOwnPkgName(boolean hasOwnPkgName) {
        this.hasOwnPkgName = hasOwnPkgName;
    }

    public TrackingInfo getTracking() {
        return tracking;
    }

    public void setTracking(TrackingInfo tracking) {
        this.tracking = tracking;
    }

    /**
     * Returns null, not an empty list, for a null or empty array. Elements that are not JSON
     * objects come back null from optJSONObject and fromJson and are skipped. The result can
     * therefore be shorter than the array, or even empty; for example, [{...}, 5, {...}] gives two
     * items.
     */
    public static List<DspAdItem2> parseList(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<DspAdItem2> adList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            DspAdItem2 adItem = fromJson(jsonObject);

            if (adItem != null) {
                adList.add(adItem);
            }
        }

        return adList;
    }

    /**
     * Never returns null for a non-null object, because every key is optional. Each absent numeric
     * key becomes -1, so {"adid":"a1"} yields width -1 and bidPrice -1.0. optInt also coerces
     * values: the string "3" gives 3 and the double 2.9 gives 2.
     */
    public static DspAdItem2 fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        DspAdItem2 adItem = new DspAdItem2();
        adItem.setAdid(JsonUtils2.getString(jsonObject, "adid"));
        adItem.setDspid(JsonUtils2.getString(jsonObject, "dspid"));
        adItem.setSubdspid(JsonUtils2.getString(jsonObject, "subdspid"));
        adItem.setSubDspAppid(JsonUtils2.getString(jsonObject, "subDspAppid"));
        adItem.setBidPrice(jsonObject.optDouble("bidPrice", -1));
        adItem.setAdType(jsonObject.optInt("adType", -1));
        adItem.setPosition(jsonObject.optInt("position", -1));
        adItem.setCreativeType(jsonObject.optInt("creativeType", -1));
        adItem.setInteractionType(jsonObject.optInt("interactionType", -1));
        adItem.setIconSrcList(TrackingInfo.parseUrlList(jsonObject, "iconSrc"));
        adItem.setImgUrlList(TrackingInfo.parseUrlList(jsonObject, "imgUrl"));
        adItem.setWidth(jsonObject.optInt("width", -1));
        adItem.setHeight(jsonObject.optInt("height", -1));
        adItem.setTargetUrl(JsonUtils2.getString(jsonObject, "targetUrl"));
        adItem.setDownloadUrl(JsonUtils2.getString(jsonObject, "downloadUrl"));
        adItem.setTitle(JsonUtils2.getString(jsonObject, "title"));
        adItem.setDescription(JsonUtils2.getString(jsonObject, "description"));
        adItem.setAppName(JsonUtils2.getString(jsonObject, "appName"));
        adItem.setPackageName(JsonUtils2.getString(jsonObject, "packageName"));
        adItem.setPackageSize(JsonUtils2.getString(jsonObject, "packageSize"));
        adItem.setHtmlContant(JsonUtils2.getString(jsonObject, "htmlContant"));
        adItem.setDeeplinkUrl(JsonUtils2.getString(jsonObject, "deeplinkUrl"));
        adItem.setMobAdtext(JsonUtils2.getString(jsonObject, "mobAdtext"));
        adItem.setMobAdlogo(JsonUtils2.getString(jsonObject, "mobAdlogo"));
        adItem.setAdxDspId(JsonUtils2.getString(jsonObject, ""));

        adItem.setOwnPkgName(JsonUtils2.getString(jsonObject, "ownPkgName"));
        // A value of 1, or a string that parses to 1, sets the flag. An absent key, a boolean true
        // or any other number leaves it false, because optInt falls back to 0.
        int hasOwnPkgName = jsonObject.optInt("hasOwnPkgName", 0);
        adItem.setHasOwnPkgName(hasOwnPkgName == 1);

        // The has check leaves tracking null when the key is absent. If the value is present but
        // is not an object, optJSONObject gives null, and TrackingInfo.fromJson returns null for
        // it.
        if (jsonObject.has("tracking")) {
            JSONObject trackingJson = jsonObject.optJSONObject("tracking");
            adItem.setTracking(TrackingInfo.fromJson(trackingJson));
        }

        return adItem;
    }
}
