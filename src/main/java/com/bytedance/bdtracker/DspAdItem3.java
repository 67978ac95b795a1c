/*
 * Models one ad from a DSP JSON response and parses it. parseAdItems walks the "ad" array and
 * hands each object to parseAdItem, which copies the scalar keys, sends the nested "app" node to
 * AppInfo4, and passes each tracking-URL array through StringUtils2 and then StatisticsReporter.
 * The mime helpers classify the "mime" string so DspDefaultResponse can choose icon, html or image
 * handling and a view-type code. List and map fields stay null when their key is absent.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** DSP广告信息对象 */
public class DspAdItem3 {
    /**
     * These are the values of "action" that DspDefaultResponse.getActionType maps. 0 becomes type
     * 3, or 4 when click ids are used, and 1 becomes type 1. Any other value, including the -1
     * default for a missing key, becomes 0.
     */
    protected static final int TYPE_DEFAULT = 0;
    protected static final int TYPE_ALTERNATE = 1;
    private int action;
    private String adId;
    private AppInfo4 app;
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
     * Impression tracking URLs keyed by Long, built from the "imp" JSON object by
     * StringUtils2.jsonObjectToMap and then StatisticsReporter.identityMap. The item hands the map
     * on unchanged as the entity's event show map.
     */
    private Map<Long, List<String>> impUrls;
    private List<String> clickUrls;

    private List<String> downloadUrls;
    private List<String> downloadedUrls;
    private List<String> installUrls;
    private List<String> installedUrls;
    /**
     * Copied from the response-level ext.use_clickid flag, so every item of one response carries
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

    public AppInfo4 getApp() {
        return app;
    }

    public void setApp(AppInfo4 app) {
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

    public Map<Long, List<String>> getImpUrls() {
        return impUrls;
    }

    public void setImpUrls(Map<Long, List<String>> impUrls) {
        this.impUrls = impUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public void setClickUrls(List<String> clickUrls) {
        this.clickUrls = clickUrls;
    }

    public List<String> getDownloadUrls() {
        return downloadUrls;
    }

    public void setDownloadUrls(List<String> downloadUrls) {
        this.downloadUrls = downloadUrls;
    }

    public List<String> getDownloadedUrls() {
        return downloadedUrls;
    }

    public void setDownloadedUrls(List<String> downloadedUrls) {
        this.downloadedUrls = downloadedUrls;
    }

    public List<String> getInstallUrls() {
        return installUrls;
    }

    public void setInstallUrls(List<String> installUrls) {
        this.installUrls = installUrls;
    }

    public List<String> getInstalledUrls() {
        return installedUrls;
    }

    public void setInstalledUrls(List<String> installedUrls) {
        this.installedUrls = installedUrls;
    }

    public boolean isUseClickId() {
        return useClickId;
    }

    public void setUseClickId(boolean useClickId) {
        this.useClickId = useClickId;
    }

    /**
     * 解析DSP响应Json, 返回广告信息对象集合
     *
     * @param adItemJsonArray ad数组节点
     * @return 广告信息对象集合
     */
    public static List<DspAdItem3> parseAdItems(JSONArray adItemJsonArray, boolean useClickId) {
        // A null array and an empty array both return null rather than an empty list, so callers
        // must null-check the result.
        if (adItemJsonArray != null && adItemJsonArray.length() > 0) {
            List<DspAdItem3> itemList = new ArrayList<DspAdItem3>();
            // Entries that are not JSON objects come back null from optJSONObject, so parseAdItem
            // rejects them and they are skipped. For example, an array of three where one entry is
            // a string yields a list of two, and the list can even end up empty.
            for (int i = 0; i < adItemJsonArray.length(); i++) {
                DspAdItem3 item = parseAdItem(adItemJsonArray.optJSONObject(i), useClickId);
                if (item != null) {
                    itemList.add(item);
                }
            }
            return itemList;
        }
        return null;
    }

    /**
     * 解析DSP响应json对象，返回一个广告信息对象
     *
     * @param adItemJson 广告子对象
     * @param useClickId 是否使用点击id
     * @return 一个广告信息对象
     */
    public static DspAdItem3 parseAdItem(JSONObject adItemJson, boolean useClickId) {
        // A null node gives null, and parseAdItems then drops the entry.
        if (adItemJson == null) {
            return null;
        }
        DspAdItem3 adItem = new DspAdItem3();
        // 广告交互类型
        adItem.setAction(adItemJson.optInt("action", -1));
        // 广告id
        adItem.setAdId(JsonUtils2.getString(adItemJson, "aid"));
        // 应用相关信息对象app
        if (adItemJson.has("app")) {
            // optJSONObject returns null when "app" is present but holds a string or JSON null, so
            // parseAppInfo returns null and app stays null.
            JSONObject appInfoJson = adItemJson.optJSONObject("app");
            AppInfo4 app = AppInfo4.parseAppInfo(appInfoJson);
            adItem.setApp(app);
        }
        // 广告描述
        adItem.setDesc(JsonUtils2.getString(adItemJson, "desc"));
        // 广告格式宽度
        adItem.setWidth(adItemJson.optInt("width", 0));
        // 广告格式高度
        adItem.setHeight(adItemJson.optInt("height", 0));
        // 内容类型
        adItem.setMime(JsonUtils2.getString(adItemJson, "mime"));
        // 广告元素id
        adItem.setSid(JsonUtils2.getString(adItemJson, "sid"));
        // 广告物料资源地址
        adItem.setSrc(JsonUtils2.getString(adItemJson, "src"));
        // 扩展信息URL列表
        if (adItemJson.has("ext_urls")) {
            // Unlike the tracking lists below, ext_urls is stored as converted by StringUtils2 and
            // is not passed through StatisticsReporter.
            adItem.setExtUrls(StringUtils2.jsonArrayToList(adItemJson.optJSONArray("ext_urls")));
        }
        // 广告标题
        adItem.setTitle(JsonUtils2.getString(adItemJson, "title"));
        // 落地页URL
        adItem.setUrl(JsonUtils2.getString(adItemJson, "url"));

        // deeplink URL
        adItem.setDpUrl(JsonUtils2.getString(adItemJson, "dp_url"));
        // deeplink点击跟踪URL
        if (adItemJson.has("dp_clk")) {
            // Each tracking list is converted by StringUtils2.jsonArrayToList and then by
            // StatisticsReporter.identityList before it is stored. If the key holds something
            // other than an array, optJSONArray feeds null into that chain, and the outcome is
            // left to those helpers.
            adItem.setDpClickUrls(StatisticsReporter.identityList(StringUtils2.jsonArrayToList(adItemJson.optJSONArray("dp_clk"))));
        }
        // 展示跟踪URL
        if (adItemJson.has("imp")) {
            // "imp" is read as a JSON object, not an array, which is why it becomes a Long-keyed
            // map instead of a list.
            adItem.setImpUrls(StatisticsReporter.identityMap(StringUtils2.jsonObjectToMap(adItemJson.optJSONObject("imp"))));
        }
        // 点击跟踪URL
        if (adItemJson.has("clk")) {
            adItem.setClickUrls(StatisticsReporter.identityList(StringUtils2.jsonArrayToList(adItemJson.optJSONArray("clk"))));
        }

        // 开始下载跟踪URL
        if (adItemJson.has("download_urls")) {
            // The four download and install lists follow the same pattern as "clk". Each is set
            // only when its key exists, so a missing key leaves the field null rather than an
            // empty list.
            adItem.setDownloadUrls(StatisticsReporter.identityList(StringUtils2.jsonArrayToList(adItemJson.optJSONArray("download_urls"))));
        }

        // 下载成功跟踪URL
        if (adItemJson.has("downloaded_urls")) {
            adItem.setDownloadedUrls(StatisticsReporter.identityList(StringUtils2.jsonArrayToList(adItemJson.optJSONArray("downloaded_urls"))));
        }

        // 开始安装跟踪URL
        if (adItemJson.has("install_urls")) {
            adItem.setInstallUrls(StatisticsReporter.identityList(StringUtils2.jsonArrayToList(adItemJson.optJSONArray("install_urls"))));
        }

        // 安装成功跟踪URL
        if (adItemJson.has("installed_urls")) {
            adItem.setInstalledUrls(StatisticsReporter.identityList(StringUtils2.jsonArrayToList(adItemJson.optJSONArray("installed_urls"))));
        }
        // Set last and unconditionally, so the flag is present even when every optional key is
        // missing.
        adItem.setUseClickId(useClickId);
        return adItem;
    }

    /**
     * 根据素材类型判断是否是图片类型
     *
     * @param mime 素材类型
     * @return 是图片类型返回true，否则返回false
     */
    public static boolean isImageFormat(String mime) {
        // Matching is exact and case sensitive: "png" matches, but "PNG" and "image/png" do not.
        // The isEmpty check only short-circuits, since equals already returns false for null.
        return !TextUtils.isEmpty(mime) && ("png".equals(mime) || "gif".equals(mime) || "jpg".equals(mime) || "webp".equals(mime));
    }

    /**
     * 根据素材类型判断是icon类型
     *
     * @param mime 素材类型
     * @return 是icon类型返回true，否则返回false
     */
    public static boolean isIconFormat(String mime) {
        // Only the exact string "icon" counts. buildAdEntity checks this before html, so for icons
        // src goes to the icon URL.
        return !TextUtils.isEmpty(mime) && "icon".equals(mime);
    }

    /**
     * 根据素材类型判断是否是文本类型
     *
     * @param mime 素材类型
     * @return 是文本类型返回true，否则返回false
     */
    public static boolean isTxtFormat(String mime) {
        // An exact match on "txt". Only getViewTypeCode uses it, mapping it to 1, while
        // buildAdEntity still stores src as an image URL for text material.
        return !TextUtils.isEmpty(mime) && "txt".equals(mime);
    }

    /**
     * 根据素材类型判断是否是html类型
     *
     * @param mime 素材类型
     * @return 是html类型返回true，否则返回false
     */
    public static boolean isHtmlFormat(String mime) {
        // Matches only the exact mime value "c". For it, buildAdEntity stores src as HTML and
        // getViewTypeCode returns 30.
        return !TextUtils.isEmpty(mime) && "c".equals(mime);
    }
}
