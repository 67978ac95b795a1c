/*
 * Holds one ad parsed from a DSP response JSON object, together with the tracking URL lists for
 * show, click, deep link, download and install events. parse reads each field from its JSON key
 * and leaves absent arrays and maps null. parse also passes every tracking list through
 * DspStatReporter before storing it. parseList applies parse to a whole array. The static mime
 * checks are shared with HudongAdResponse, which uses them to decide where src goes and which view
 * type the ad gets.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HudongAdInfo {
    /**
     * Raw action value that toActionType maps to 3, or to 4 when useClickId is set.
     */
    protected static final int TYPE_NORMAL = 0;
    /**
     * Raw action value that toActionType maps to 1.
     */
    protected static final int TYPE_ALT = 1;
    /**
     * Set to -1 by parse when the JSON has no action key, and toActionType maps that to 0.
     */
    private int action;
    private String adId;
    private HudongAppInfo app;
    private String desc;
    private int width;
    private int height;
    private String mime;
    private String sid;
    private String src;
    private List<String> extUrls;
    private String title;
    private String url;
    private String dpUrl;
    private List<String> dpClickUrls;
    /**
     * Show-tracking URLs grouped under Long keys, built by DataUtils.parseLongKeyedMap from the
     * imp object.
     */
    private Map<Long, List<String>> eventShowUrlMap;
    private List<String> clickUrls;
    private List<String> downloadStartUrls;
    private List<String> downloadSuccessUrls;
    private List<String> installStartUrls;
    private List<String> installSuccessUrls;
    /**
     * Copied from the response-level ext.use_clickid flag, so every ad from one response carries
     * the same value.
     */
    private boolean useClickId;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public HudongAppInfo getApp() {
        return app;
    }

    public void setApp(HudongAppInfo app) {
        this.app = app;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public List<String> getExtUrls() {
        return extUrls;
    }

    public void setExtUrls(List<String> extUrls) {
        this.extUrls = extUrls;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDpUrl() {
        return dpUrl;
    }

    public void setDpUrl(String dpUrl) {
        this.dpUrl = dpUrl;
    }

    public List<String> getDpClickUrls() {
        return dpClickUrls;
    }

    public void setDpClickUrls(List<String> dpClickUrls) {
        this.dpClickUrls = dpClickUrls;
    }

    public Map<Long, List<String>> getEventShowUrlMap() {
        return eventShowUrlMap;
    }

    public void setEventShowUrlMap(Map<Long, List<String>> showUrls) {
        this.eventShowUrlMap = showUrls;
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

    public boolean isUseClickId() {
        return useClickId;
    }

    public void setUseClickId(boolean useClickId) {
        this.useClickId = useClickId;
    }

    /**
     * Returns null, not an empty list, for a null or empty array. Entries that are not JSON
     * objects become null in parse and are dropped, so an array holding only such entries yields
     * an empty list.
     */
    public static List<HudongAdInfo> parseList(JSONArray jArr, boolean useClickId) {
        if(jArr == null || jArr.length() <= 0)
            return null;
        List<HudongAdInfo> list = new ArrayList<HudongAdInfo>();
        for (int i = 0; i < jArr.length(); ++i) {
            HudongAdInfo temp = parse(jArr.optJSONObject(i), useClickId);
            if(temp != null)
                list.add(temp);
        }
        return list;
    }
    /**
     * Returns null only for a null object. Otherwise it always builds an instance, even when every
     * key is missing.
     */
    public static HudongAdInfo parse(JSONObject obj, boolean useClickId) {
        if(obj == null)
            return null;

        HudongAdInfo instance = new HudongAdInfo();
        // Defaults to -1 so a missing action is not mistaken for TYPE_NORMAL (0).
        instance.setAction(obj.optInt("action", -1));
        instance.setAdId(JsonUtils.getString(obj, "aid"));
        // If app exists but is not an object, optJSONObject yields null and HudongAppInfo.parse
        // returns null, so app stays null.
        if(obj.has("app"))
            instance.setApp(HudongAppInfo.parse(obj.optJSONObject("app")));
        instance.setDesc(JsonUtils.getString(obj, "desc"));
        // Missing or non-numeric sizes become 0.
        instance.setWidth(obj.optInt("width", 0));
        instance.setHeight(obj.optInt("height", 0));
        instance.setMime(JsonUtils.getString(obj, "mime"));
        instance.setSid(JsonUtils.getString(obj, "sid"));
        instance.setSrc(JsonUtils.getString(obj, "src"));
        if(obj.has("ext_urls"))
            instance.setExtUrls(DataUtils.toStringList(obj.optJSONArray("ext_urls")));
        instance.setTitle(JsonUtils.getString(obj, "title"));
        instance.setUrl(JsonUtils.getString(obj, "url"));
        instance.setDpUrl(JsonUtils.getString(obj, "dp_url"));

        // Each tracking list follows the same pattern: it is converted only when its key exists
        // and then passed through DspStatReporter.identityStringList before storing.
        if(obj.has("dp_clk")) {
            List<String> dpClickUrlList = DataUtils.toStringList(obj.optJSONArray("dp_clk"));
            instance.setDpClickUrls(DspStatReporter.identityStringList(dpClickUrlList));
        }

        if(obj.has("imp")) {
            // imp is read as an object keyed by numbers, not as an array like the other tracking
            // keys.
            Map<Long, List<String>> eventShowUrls = DataUtils.parseLongKeyedMap(obj.optJSONObject("imp"));
            instance.setEventShowUrlMap(DspStatReporter.identityStringListMap(eventShowUrls));
        }

        if(obj.has("clk")) {
            List<String> clkList = DataUtils.toStringList(obj.optJSONArray("clk"));
            instance.setClickUrls(DspStatReporter.identityStringList(clkList));
        }

        if(obj.has("download_urls")) {
            List<String> downloadUrls = DataUtils.toStringList(obj.optJSONArray("download_urls"));
            instance.setDownloadStartUrls(DspStatReporter.identityStringList(downloadUrls));
        }

        if(obj.has("downloaded_urls")) {
            List<String> downloadedUrls = DataUtils.toStringList(obj.optJSONArray("downloaded_urls"));
            instance.setDownloadSuccessUrls(DspStatReporter.identityStringList(downloadedUrls));
        }

        if(obj.has("install_urls")) {
            List<String> installUrls = DataUtils.toStringList(obj.optJSONArray("install_urls"));
            instance.setInstallStartUrls(DspStatReporter.identityStringList(installUrls));
        }

        if(obj.has("installed_urls")) {
            List<String> installedUrls = DataUtils.toStringList(obj.optJSONArray("installed_urls"));
            instance.setInstallSuccessUrls(DspStatReporter.identityStringList(installedUrls));
        }
        // Set after all fields so the flag is present whatever keys the object had.
        instance.setUseClickId(useClickId);
        return instance;
    }

    // mime 是否是图片: png, gif, jpg, webp
    public static boolean isImageMime(String mime) {
        // Match is exact and case-sensitive, so "PNG" or "jpeg" return false.
        return !TextUtils.isEmpty(mime) && ("png".equals(mime) || "gif".equals(mime) || "jpg".equals(mime) || "webp".equals(mime));
    }

    // mime 是否是icon
    public static boolean isIconMime(String mime) {
        return !TextUtils.isEmpty(mime) && "icon".equals(mime);
    }

    /**
     * Exact match on "txt". getViewTypeByMime maps it to view type 1.
     */
    public static boolean isTxtMime(String mime) {
        return !TextUtils.isEmpty(mime) && "txt".equals(mime);
    }

    /**
     * The value "c" marks HTML content. buildEntity then puts src into the entity's html field,
     * and getViewTypeByMime maps it to 30.
     */
    public static boolean isHtmlMime(String mime) {
        return !TextUtils.isEmpty(mime) && "c".equals(mime);
    }
}
