/*
 * Holds one ad item parsed from a JSON object whose keys are short codes, together with the
 * tracking URL lists reported at each stage of the ad. parse reads the object field by field, with
 * fallbacks between alternative keys. It then runs every tracking list through replaceMacroList,
 * which fills brace macros with a device identifier and the device location, both read once per
 * item. For deep-link items with app-wake type 1 it finally prepends converted copies of a
 * conversion link to three of the lists, and parseList applies parse across a JSON array.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告内容实体对象.
 */
public class AdItemConfig {

    /**
     * 广告位ID.
     */
    private String posId;

    /**
     * 目标类别.
     */
    private int actionType;
    /**
     * Values of actionType as read from the act key. parse defaults act to 1, so an item without
     * act counts as a download. BaiduDspResponse maps these values to entity action types.
     */
    protected static final int ACTION_TYPE_DOWNLOAD = 1;
    protected static final int ACTION_TYPE_DEEPLINK = 2;

    /**
     * 渲染类别, 默认1.
     */
    private int viewType;
    /**
     * Values of viewType from the at key, with VIEW_TYPE_IMAGE as the default. There is no 6 or 7,
     * and BaiduDspResponse maps each listed value to a template number and any other value to -1.
     */
    protected static final int VIEW_TYPE_NONE = 0;
    protected static final int VIEW_TYPE_IMAGE = 1;
    protected static final int VIEW_TYPE_VIDEO = 2;
    protected static final int VIEW_TYPE_TEXT_IMAGE = 3;
    protected static final int VIEW_TYPE_GROUP = 4;
    protected static final int VIEW_TYPE_LARGE = 5;
    protected static final int VIEW_TYPE_NATIVE = 8;

    /**
     * 广告渲染的HTML代码.
     */
    private String html;

    /**
     * 广告尺寸, 格式为 宽x高.
     */
    private String size;

    /**
     * 应用Icon图标地址.
     */
    private String iconUrl;

    /**
     * 应用描述.
     */
    private String description;

    /**
     * 广告标题/标题/应用名称.
     */
    private String title;

    /**
     * 主要展现创意的图片地址.
     */
    private List<String> imageUrls;

    /**
     * app唤起类型.
     */
    private int alType;

    /**
     * 深度链接.
     */
    private String deepLink;

    /**
     * 详情跳转地址.
     */
    private String detailUrl;

    /**
     * 展示监测链接.
     */
    private Map<Long, List<String>> eventShowUrlMap;

    /**
     * 点击监测链接.
     */
    private List<String> eventClickUrlList;

    /**
     * 开始下载监测链接.
     */
    private List<String> eventStartDownloadUrlList;

    /**
     * 下载完成监测链接.
     */
    private List<String> eventDownloadSuccessUrlList;

    /**
     * 安装完成监测链接.
     */
    private List<String> eventInstallSuccessUrlList;

    /**
     * 激活完成监测链接.
     */
    private List<String> eventActiveUrlList;

    /**
     * 当为原生样式下使用.
     */
    private NativeInfo2 nativeInfo;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public int getAlType() {
        return alType;
    }

    public void setAlType(int alType) {
        this.alType = alType;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public Map<Long, List<String>> getEventShowUrlMap() {
        return eventShowUrlMap;
    }

    public void setEventShowUrlMap(Map<Long, List<String>> eventShowUrlMap) {
        this.eventShowUrlMap = eventShowUrlMap;
    }

    public List<String> getEventStartDownloadUrlList() {
        return eventStartDownloadUrlList;
    }

    public void setEventStartDownloadUrlList(List<String> eventStartDownloadUrlList) {
        this.eventStartDownloadUrlList = eventStartDownloadUrlList;
    }

    public List<String> getEventDownloadSuccessUrlList() {
        return eventDownloadSuccessUrlList;
    }

    public void setEventDownloadSuccessUrlList(List<String> eventDownloadSuccessUrlList) {
        this.eventDownloadSuccessUrlList = eventDownloadSuccessUrlList;
    }

    public List<String> getEventInstallSuccessUrlList() {
        return eventInstallSuccessUrlList;
    }

    public void setEventInstallSuccessUrlList(List<String> eventInstallSuccessUrlList) {
        this.eventInstallSuccessUrlList = eventInstallSuccessUrlList;
    }

    public List<String> getEventActiveUrlList() {
        return eventActiveUrlList;
    }

    public void setEventActiveUrlList(List<String> eventActiveUrlList) {
        this.eventActiveUrlList = eventActiveUrlList;
    }

    public NativeInfo2 getNativeInfo() {
        return nativeInfo;
    }

    public void setNativeInfo(NativeInfo2 nativeInfo) {
        this.nativeInfo = nativeInfo;
    }

    public List<String> getEventClickUrlList() {
        return eventClickUrlList;
    }

    public void setEventClickUrlList(List<String> eventClickUrlList) {
        this.eventClickUrlList = eventClickUrlList;
    }

    /**
     * Returns null, not an empty list, for a null or empty array. Entries that are not JSON
     * objects give null from parse and are skipped, so a non-empty array can still yield an empty
     * list.
     */
    public static List<AdItemConfig> parseList(JSONArray array) {
        if (null != array && array.length() > 0) {
            List<AdItemConfig> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                AdItemConfig obj = parse(array.optJSONObject(i));
                if (null != obj) {
                    list.add(obj);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Returns null only for a null object. Missing string keys are left to JsonUtils2.getString,
     * while the int keys fall back to fixed defaults: act 1, at VIEW_TYPE_IMAGE and altype 0.
     */
    public static AdItemConfig parse(JSONObject object) {
        if (null == object) {
            return null;
        }
        AdItemConfig info = new AdItemConfig();
        info.setPosId(JsonUtils2.getString(object, "posId"));
        info.setActionType(object.optInt("act", 1));
        info.setViewType(object.optInt("at", VIEW_TYPE_IMAGE));
        info.setHtml(JsonUtils2.getString(object, "xs"));
        info.setSize(JsonUtils2.getString(object, "as"));
        info.setIconUrl(JsonUtils2.getString(object, "aic"));
        // An empty aic icon is replaced by adLogo. The ati title falls back to ast in the same
        // way, and the al detail URL to fallback below.
        if (TextUtils.isEmpty(info.getIconUrl())) {
            info.setIconUrl(JsonUtils2.getString(object, "adLogo"));
        }
        info.setDescription(JsonUtils2.getString(object, "ate"));
        info.setTitle(JsonUtils2.getString(object, "ati"));
        if (TextUtils.isEmpty(info.getTitle())) {
            info.setTitle(JsonUtils2.getString(object, "ast"));
        }
        // imageUrls stays null when api is absent, which buildEntity treats as having no image.
        if (object.has("api")) {
            info.setImageUrls(StringUtils2.toStringList(object.optJSONArray("api")));
        }
        info.setAlType(object.optInt("altype", 0));
        info.setDeepLink(JsonUtils2.getString(object, "dl"));
        info.setDetailUrl(JsonUtils2.getString(object, "al"));
        if (TextUtils.isEmpty(info.getDetailUrl())) {
            info.setDetailUrl(JsonUtils2.getString(object, "fallback"));
        }

        // Read before the macro step and used only at the end, for deep-link items.
        String gdtLink = JsonUtils2.getString(object, "gdt_conversion_link");

        /* 宏替换. */
        String uuid = DeviceInfo6.getImsi(DspAdManager3.getInstance().getContext());
        // Coordinates default to the string 0 and are replaced only when getLocation returns at
        // least two values, with index 0 as longitude and index 1 as latitude; e.g. {113.2, 23.1}
        // gives longitude 113.2 and latitude 23.1.
        String longitude = "0";
        String latitude = "0";
        Double[] location = DeviceInfo6.getLocation(DspAdManager3.getInstance().getContext());
        if (null != location && location.length > 1) {
            longitude = String.valueOf(location[0]);
            latitude = String.valueOf(location[1]);
        }

        /* 开始下载 */
        if (object.has("surl")) {
            // Each tracking list is set only when its key exists. The same uuid and coordinates
            // fill the macros of every list of this item.
            info.setEventStartDownloadUrlList(replaceMacroList(StatisticsReporter.identityList(StringUtils2.toStringList(object.optJSONArray("surl"))), uuid, longitude,
                latitude));
        }
        /* 下载完成 */
        if (object.has("furl")) {
            info.setEventDownloadSuccessUrlList(
                replaceMacroList(StatisticsReporter.identityList(StringUtils2.toStringList(object.optJSONArray("furl"))), uuid, longitude, latitude));
        }
        /* 安装成功 */
        if (object.has("iurl")) {
            info.setEventInstallSuccessUrlList(
                replaceMacroList(StatisticsReporter.identityList(StringUtils2.toStringList(object.optJSONArray("iurl"))), uuid, longitude, latitude));
        }
        /* 激活成功 */
        if (object.has("ourl")) {
            info.setEventActiveUrlList(replaceMacroList(StatisticsReporter.identityList(StringUtils2.toStringList(object.optJSONArray("ourl"))), uuid, longitude, latitude));
        }

        /* 原生 */
        if (object.has("native")) {
            // NativeInfo2.parse returns null when native is not a JSON object, which leaves
            // nativeInfo null.
            info.setNativeInfo(NativeInfo2.parse(object.optJSONObject("native")));
        }

        /* 点击监测链接 */
        if (object.has("ec")) {
            info.setEventClickUrlList(replaceMacroList(StatisticsReporter.identityList(StringUtils2.toStringList(object.optJSONArray("ec"))), uuid, longitude, latitude));
        }

        /* 展示监测链接 */
        if (object.has("es")) {
            // Show URLs arrive as a JSON object that is turned into a map from Long keys to URL
            // lists, and each list gets the same macro pass.
            info.setEventShowUrlMap(
                replaceMacroMap(StatisticsReporter.identityMap(StringUtils2.toUrlListMap(object.optJSONObject("es"))), uuid, longitude, latitude)
            );
        }

        /* 根据gdt转化链接补充开始下载、下载完成、安装完成监测链接 */
        if (info.getActionType() == ACTION_TYPE_DEEPLINK && info.getAlType() == 1
            && gdtLink.indexOf("__ACTION_ID__") >= 0) {
            // Reached only when act is 2, altype is 1 and the conversion link contains
            // __ACTION_ID__. For example, ...?action=__ACTION_ID__ becomes ...?action=5 for start
            // download, 7 for download success and 6 for install success. These copies are added
            // after the macro pass, so brace macros inside the conversion link are not
            // substituted.
            String begin = gdtLink.replaceAll("__ACTION_ID__", "5");
            List<String> beginList = info.getEventStartDownloadUrlList();
            // A missing list is created so the converted link can still be added. add(0, ...)
            // places it before the URLs taken from the response.
            if (null == beginList) {
                beginList = new ArrayList<>();
            }
            beginList.add(0, begin);
            info.setEventStartDownloadUrlList(beginList);

            String end = gdtLink.replaceAll("__ACTION_ID__", "7");
            List<String> endList = info.getEventDownloadSuccessUrlList();
            if (null == endList) {
                endList = new ArrayList<>();
            }
            endList.add(0, end);
            info.setEventDownloadSuccessUrlList(endList);

            String active = gdtLink.replaceAll("__ACTION_ID__", "6");
            List<String> installList = info.getEventInstallSuccessUrlList();
            if (null == installList) {
                installList = new ArrayList<>();
            }
            installList.add(0, active);
            info.setEventInstallSuccessUrlList(installList);
        }

        return info;
    }

    /**
     * Builds a new map with the same keys whose lists have gone through replaceMacroList, and
     * returns null or empty input as is. On any Throwable the input map is returned, though lists
     * already processed have been changed in place.
     */
    private static Map<Long, List<String>> replaceMacroMap(Map<Long, List<String>> urlMap, String uuid, String longitude, String latitude) {

        if (null == urlMap || urlMap.isEmpty()) {
            return urlMap;
        }

        try {
            Map<Long, List<String>> result = new HashMap<>();
            for (Map.Entry<Long, List<String>> entry : urlMap.entrySet()) {
                result.put(entry.getKey(), replaceMacroList(entry.getValue(), uuid, longitude, latitude));
            }

            return result;
        } catch (Throwable t) {
            return urlMap;
        }
    }

    /**
     * Rewrites the given list in place and returns that same list, so callers share the changed
     * object. Null or empty lists are returned untouched, and null or empty entries stay as they
     * are.
     */
    private static List<String> replaceMacroList(List<String> urlList, String uuid, String longitude, String latitude) {

        if (null == urlList || urlList.isEmpty()) {
            return urlList;
        }

        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            if (!TextUtils.isEmpty(url)) {
                // Coordinate macros expand to templates with __DOWN_X_A__-style placeholders that
                // this code does not fill. ABSOLUTE_COORD gets the _A variants and RELATIVE_COORD
                // the plain ones.
                if (url.indexOf("{ABSOLUTE_COORD}") >= 0) {
                    url = url.replaceAll("\\{ABSOLUTE_COORD\\}",
                        "{down_x:__DOWN_X_A__, down_y:__DOWN_Y_A__, up_x:__UP_X_A__, up_y:__UP_Y_A__}");
                }

                if (url.indexOf("{RELATIVE_COORD}") >= 0) {
                    url = url.replaceAll("\\{RELATIVE_COORD\\}", "{down_x:__DOWN_X__, down_y:__DOWN_Y__, up_x:__UP_X__, up_y:__UP_Y__}");
                }

                // replaceAll treats its pattern as a regex, hence the escaped braces. Every
                // occurrence is replaced, e.g. two {UUID} macros in one URL both receive uuid.
                if (url.indexOf("{UUID}") >= 0) {
                    url = url.replaceAll("\\{UUID\\}", uuid);
                }

                if (url.indexOf("{LONGITUDE}") >= 0) {
                    url = url.replaceAll("\\{LONGITUDE\\}", longitude);
                }

                if (url.indexOf("{LATITUDE}") >= 0) {
                    url = url.replaceAll("\\{LATITUDE\\}", latitude);
                }

                // Writing back with set keeps each URL at its index, so the list order is
                // preserved.
                urlList.set(i, url);
            }
        }

        return urlList;
    }

}
