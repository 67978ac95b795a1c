/*
 * Carries one ad as received and as stored: its creatives, click action, DSP configuration and
 * tracking URL lists, with a viewType that the is... methods classify. downloadAdResource fetches
 * the creatives on the caller's thread and publishes progress through the volatile
 * resDownloadStatus. Another thread can read that status while recycle or setIsStopResDownload ask
 * the download to stop between files. generateJsonObjectToDB and parseJsonObjectForDB form a
 * persistence pair that carries only part of the fields. A parsed entity therefore lacks its show,
 * click, start-download and second-request URLs, and also its sizes, scales and sub-DSP data.
 */
package com.zz.sdk.core.common.dsp;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.bdtracker.DataUtils;
import com.bytedance.bdtracker.DspConfig;
import com.bytedance.bdtracker.DspImageUtils;
import com.bytedance.bdtracker.DspLogger;
import com.bytedance.bdtracker.PackageUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One DSP ad: its creatives, the action on click, and the tracking URLs of each event.
 * View types follow the show sequence: 21-24 banner (1), 41-44 interstitial (2), 61-64 splash (3),
 * 1-4 feed (4, shown by the banner views); the last digit is 1 image, 2 icon and text, 3 text,
 * 4 HTML.
 */
public class ZZAdEntity implements Serializable {
    private String adId, title, desc, iconUrl, imgUrl, html, clickText, deepLink, detailUrl, downloadUrl, packageName;
    private String dspId, adxDspId, adxDspPkgName, dspCode, subDspId, subDspAppId, mobAdLogo, downClickId, configId, appId;
    private int viewType, actionType, width, height, versionCode, groupType;
    private long groupId, eventTime;
    private boolean replaceWebViewPkgName;
    /**
     * Volatile because downloadAdResource can read it on one thread while recycle or
     * setIsStopResDownload set it from another.
     */
    private volatile boolean stopResDownload;
    /**
     * 0 until a download starts. Then 1 while running, 2 when done, 3 when failed or late, 4 when
     * stopped; only downloadAdResource writes it.
     */
    private volatile int resDownloadStatus;
    /**
     * Ad area size divided by image size, per axis. The value is 0 when the image size given was
     * not positive.
     */
    private float widthZoomScale, heightZoomScale;
    /**
     * Written by setClickInfo: the creative's pixel size and the slot it was shown in.
     */
    public int mImgWidth, mImgHeight, mAdSlotWidth, mAdSlotHeight;
    public boolean isClicked, isDwonLoaded;
    private HashMap<String, Integer> clickCoordinatesMap;
    /**
     * Show tracking URLs grouped under long keys. setEventShowUrlList files its list under key 0.
     */
    private HashMap<Long, List<String>> eventShowUrlMap;
    private List<String> eventClickUrlList, eventClickDeepLinkUrlList, eventOpenUrlList, eventActiveUrlList,
            eventStartDownloadUrlList, eventDownloadSuccessUrlList, eventDownloadFailUrlList,
            eventStartInstallUrlList, eventInstallSuccessUrlList, eventInstallFaildUrlList,
            eventDSecondReqUrlList, eventDSecondReqSuccessUrlList, eventDSecondReqFailUrlList;

    /**
     * Feed types 1 to 4 count as banner here, since feed ads are drawn with the banner views.
     */
    public boolean isShowBanner() { return (viewType >= 1 && viewType <= 4) || (viewType >= 21 && viewType <= 24); }
    public boolean isShowInterstitial() { return viewType >= 41 && viewType <= 44; }
    public boolean isOpeningAd() { return viewType >= 61 && viewType <= 64; }
    public boolean isShowBannerImage() { return viewType == 1 || viewType == 21; }
    public boolean isShowBannerImageAndText() { return viewType == 2 || viewType == 22; }
    public boolean isShowBannerText() { return viewType == 3 || viewType == 23; }
    public boolean isShowBannerHtml() { return viewType == 4 || viewType == 24; }
    /**
     * Only the remainder by 20 is tested, so 1, 21, 41 and 61 all give true here.
     */
    public boolean isShowInterstitialImage() { return viewType % 20 == 1; }
    public boolean isShowInterstitialImageAndText() { return viewType % 20 == 2; }
    public boolean isShowInterstitialHtml() { return viewType % 20 == 4; }
    /** The show sequence the view type belongs to: 1 banner, 2 interstitial, 3 splash, 4 feed. */
    public int getDspType() { return viewType <= 0 ? 0 : viewType < 20 ? 4 : viewType / 20; }
    public boolean isBannerAd() { return getDspType() == 1; }
    /** Feed ads sit in the host's list as native items. */
    public boolean isNativeAd() { return getDspType() == 4; }
    public boolean isImgEnableClick() { return true; }
    public boolean isShowOperationBtn() { return !TextUtils.isEmpty(clickText); }
    public String getActionBtnText() { return clickText; }

    /** An ad is valid when it has a view type and something to do on click. */
    public boolean isValidAd(Context context) {
        // actionType 0 passes with no click target. Any other action needs at least one of the
        // detail URL, download URL or deep link. The context is not read.
        return viewType > 0 && (actionType == 0 || !TextUtils.isEmpty(detailUrl) || !TextUtils.isEmpty(downloadUrl) || !TextUtils.isEmpty(deepLink));
    }

    public boolean isInstalled(Context context) {
        // A missing package name returns false without asking the package manager.
        return !TextUtils.isEmpty(packageName) && PackageUtils.isAppInstalled(context, packageName);
    }

    /**
     * Waits startDelay ms, then caches the ad's image and icon. Status 2 when every creative is
     * on disk, 3 when one failed or the timeout (ms) passed, 4 when stopped.
     */
    public void downloadAdResource(Context context, long startDelay, long timeout) {
        // Set before the delay, so a caller polling the status sees 1 during the wait.
        resDownloadStatus = 1;
        // The deadline counts from the call and includes the delay. With startDelay 500 and
        // timeout 3000, it falls 3.5 s after the call.
        long deadline = System.currentTimeMillis() + startDelay + timeout;
        try {
            if (startDelay > 0)
                Thread.sleep(startDelay);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short, and the downloads still go ahead.
            DspLogger.printStackTrace(e);
        }
        // The image is fetched first, then the icon. The stop flag is checked before each file,
        // not during a load.
        for (String url : new String[]{imgUrl, iconUrl}) {
            if (stopResDownload) {
                resDownloadStatus = 4;
                return;
            }
            // An empty URL is skipped as nothing to fetch. A null bitmap means that creative
            // failed, and the remaining one is not tried.
            if (!TextUtils.isEmpty(url) && DspImageUtils.loadBitmap(context, url, DspImageUtils.getCachePath(context, url)) == null) {
                resDownloadStatus = 3;
                return;
            }
        }
        // The timeout is judged only after both files are done, so it marks a late finish as
        // failed but never cuts a load short. A timeout of 0 or less disables it.
        resDownloadStatus = timeout > 0 && System.currentTimeMillis() > deadline ? 3 : 2;
    }

    /** Records how the shown creative was scaled into the ad area. */
    public void setAdZoomScale(int imgWidth, int imgHeight, int adWidth, int adHeight) {
        // Example: a 720x1280 image in a 1080x1920 area gives 1.5 on each axis.
        widthZoomScale = imgWidth > 0 ? (float) adWidth / imgWidth : 0;
        heightZoomScale = imgHeight > 0 ? (float) adHeight / imgHeight : 0;
    }

    public void setClickInfo(int type, int imgWidth, int imgHeight, int adWidth, int adHeight, String url, String path) {
        mImgWidth = imgWidth;
        mImgHeight = imgHeight;
        mAdSlotWidth = adWidth;
        mAdSlotHeight = adHeight;
    }

    /** Headers the landing and creative pages are loaded with. */
    public Map<String, String> getWebViewReqHeaderMap() {
        Map<String, String> headers = new HashMap<>();
        // The map gets this header only when the replace flag is on and a package name was set;
        // otherwise it is returned empty.
        if (replaceWebViewPkgName && !TextUtils.isEmpty(adxDspPkgName))
            headers.put("X-Requested-With", adxDspPkgName);
        return headers;
    }

    public void recycle() {
        // Asks a running downloadAdResource to stop before its next file. The status becomes 4
        // once it checks the flag.
        stopResDownload = true;
    }

    public static JSONObject generateJsonObject(ZZAdEntity entity) {
        return generateJsonObjectToDB(entity);
    }

    public static JSONObject generateJsonObjectToDB(ZZAdEntity entity) {
        JSONObject json = new JSONObject();
        // A null entity gives an empty object rather than an error.
        if (entity == null)
            return json;
        try {
            // Android's JSONObject.put removes the key when the value is null, so unset strings
            // are simply absent and parse back as null.
            json.put("adId", entity.adId).put("title", entity.title).put("desc", entity.desc).put("iconUrl", entity.iconUrl)
                    .put("imgUrl", entity.imgUrl).put("html", entity.html).put("clickText", entity.clickText).put("deepLink", entity.deepLink)
                    .put("detailUrl", entity.detailUrl).put("downloadUrl", entity.downloadUrl).put("packageName", entity.packageName)
                    .put("dspId", entity.dspId).put("adxDspId", entity.adxDspId).put("configId", entity.configId).put("appId", entity.appId)
                    .put("downClickId", entity.downClickId).put("viewType", entity.viewType).put("actionType", entity.actionType)
                    .put("groupType", entity.groupType).put("groupId", entity.groupId)
                    .put("eventOpenUrlList", DataUtils.toJsonArray(entity.eventOpenUrlList))
                    .put("eventActiveUrlList", DataUtils.toJsonArray(entity.eventActiveUrlList))
                    .put("eventStartInstallUrlList", DataUtils.toJsonArray(entity.eventStartInstallUrlList))
                    .put("eventInstallSuccessUrlList", DataUtils.toJsonArray(entity.eventInstallSuccessUrlList))
                    .put("eventInstallFaildUrlList", DataUtils.toJsonArray(entity.eventInstallFaildUrlList))
                    .put("eventDownloadSuccessUrlList", DataUtils.toJsonArray(entity.eventDownloadSuccessUrlList))
                    .put("eventDownloadFailUrlList", DataUtils.toJsonArray(entity.eventDownloadFailUrlList));
        } catch (Exception e) {
            // A failure part way through keeps the keys already put, and that partial object is
            // returned.
            DspLogger.printStackTrace(e);
        }
        return json;
    }

    /**
     * json must not be null. Missing numbers become 0, and a missing array reaches
     * DataUtils.toStringList as null.
     */
    public static ZZAdEntity parseJsonObjectForDB(JSONObject json) {
        ZZAdEntity e = new ZZAdEntity();
        // The null fallback keeps absent keys null instead of turning them into empty strings.
        e.adId = json.optString("adId", null);
        e.title = json.optString("title", null);
        e.desc = json.optString("desc", null);
        e.iconUrl = json.optString("iconUrl", null);
        e.imgUrl = json.optString("imgUrl", null);
        e.html = json.optString("html", null);
        e.clickText = json.optString("clickText", null);
        e.deepLink = json.optString("deepLink", null);
        e.detailUrl = json.optString("detailUrl", null);
        e.downloadUrl = json.optString("downloadUrl", null);
        e.packageName = json.optString("packageName", null);
        e.dspId = json.optString("dspId", null);
        e.adxDspId = json.optString("adxDspId", null);
        e.configId = json.optString("configId", null);
        e.appId = json.optString("appId", null);
        e.downClickId = json.optString("downClickId", null);
        e.viewType = json.optInt("viewType");
        e.actionType = json.optInt("actionType");
        e.groupType = json.optInt("groupType");
        e.groupId = json.optLong("groupId");
        e.eventOpenUrlList = DataUtils.toStringList(json.optJSONArray("eventOpenUrlList"));
        e.eventActiveUrlList = DataUtils.toStringList(json.optJSONArray("eventActiveUrlList"));
        e.eventStartInstallUrlList = DataUtils.toStringList(json.optJSONArray("eventStartInstallUrlList"));
        e.eventInstallSuccessUrlList = DataUtils.toStringList(json.optJSONArray("eventInstallSuccessUrlList"));
        e.eventInstallFaildUrlList = DataUtils.toStringList(json.optJSONArray("eventInstallFaildUrlList"));
        e.eventDownloadSuccessUrlList = DataUtils.toStringList(json.optJSONArray("eventDownloadSuccessUrlList"));
        e.eventDownloadFailUrlList = DataUtils.toStringList(json.optJSONArray("eventDownloadFailUrlList"));
        return e;
    }

    /**
     * A null config leaves the DSP fields as they were.
     */
    public void setDspConfigInfo(DspConfig config) {
        if (config == null)
            return;
        dspId = config.getDspId();
        configId = config.getConfigId();
        appId = config.getExtAppId();
    }

    /** Show URLs with no delay go under key 0 of the show map. */
    public void setEventShowUrlList(List<String> urls) {
        // The map is created on first use. A later call replaces the list under key 0 and keeps
        // any other keys.
        if (eventShowUrlMap == null)
            eventShowUrlMap = new HashMap<>();
        eventShowUrlMap.put(0L, urls);
    }

    @Override
    public String toString() {
        // Gives the persisted JSON form, so fields outside that form do not appear.
        return generateJsonObject(this).toString();
    }

    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getHtml() { return html; }
    public void setHtml(String html) { this.html = html; }
    public void setClickText(String clickText) { this.clickText = clickText; }
    public String getDeepLink() { return deepLink; }
    public void setDeepLink(String deepLink) { this.deepLink = deepLink; }
    public String getDetailUrl() { return detailUrl; }
    public void setDetailUrl(String detailUrl) { this.detailUrl = detailUrl; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getDspId() { return dspId; }
    public String getAdxDspId() { return adxDspId; }
    public void setAdxDspId(String adxDspId) { this.adxDspId = adxDspId; }
    public void setAdxDspPkgName(String adxDspPkgName) { this.adxDspPkgName = adxDspPkgName; }
    public void setReplaceWebViewPkgName(boolean replace) { this.replaceWebViewPkgName = replace; }
    public void setDspCode(String dspCode) { this.dspCode = dspCode; }
    public String getSubDspId() { return subDspId; }
    public void setSubDspId(String subDspId) { this.subDspId = subDspId; }
    public String getSubDspAppId() { return subDspAppId; }
    public void setSubDspAppId(String subDspAppId) { this.subDspAppId = subDspAppId; }
    public String getMobAdLogo() { return mobAdLogo; }
    public void setMobAdLogo(String mobAdLogo) { this.mobAdLogo = mobAdLogo; }
    public String getDownClickId() { return downClickId; }
    public void setDownClickId(String downClickId) { this.downClickId = downClickId; }
    public String getConfigId() { return configId; }
    public String getAppId() { return appId; }
    public int getViewType() { return viewType; }
    public void setViewType(int viewType) { this.viewType = viewType; }
    public int getActionType() { return actionType; }
    public void setActionType(int actionType) { this.actionType = actionType; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public int getGroupType() { return groupType; }
    public void setGroupType(int groupType) { this.groupType = groupType; }
    public long getGroupId() { return groupId; }
    public void setGroupId(long groupId) { this.groupId = groupId; }
    public long getEventTime() { return eventTime; }
    public void setEventTime(long eventTime) { this.eventTime = eventTime; }
    public boolean isStopResDownload() { return stopResDownload; }
    public void setIsStopResDownload(boolean stop) { this.stopResDownload = stop; }
    public int getResDownloadStatus() { return resDownloadStatus; }
    public float getWidthZoomScale() { return widthZoomScale; }
    public float getHeightZoomScale() { return heightZoomScale; }
    public Map<String, Integer> getClickCoordinatesMap() { return clickCoordinatesMap; }
    /**
     * Both map setters keep a shallow copy, so later edits to the caller's map are not seen. The
     * getters return the held map itself.
     */
    public void setClickCoordinatesMap(Map<String, Integer> map) { this.clickCoordinatesMap = map == null ? null : new HashMap<>(map); }
    public Map<Long, List<String>> getEventShowUrlMap() { return eventShowUrlMap; }
    public void setEventShowUrlMap(Map<Long, List<String>> map) { this.eventShowUrlMap = map == null ? null : new HashMap<>(map); }
    public List<String> getEventClickUrlList() { return eventClickUrlList; }
    /**
     * Unlike the map setters, the list setters keep the caller's list itself.
     */
    public void setEventClickUrlList(List<String> l) { this.eventClickUrlList = l; }
    public List<String> getEventClickDeepLinkUrlList() { return eventClickDeepLinkUrlList; }
    public void setEventClickDeepLinkUrlList(List<String> l) { this.eventClickDeepLinkUrlList = l; }
    public List<String> getEventOpenUrlList() { return eventOpenUrlList; }
    public void setEventOpenUrlList(List<String> l) { this.eventOpenUrlList = l; }
    public List<String> getEventActiveUrlList() { return eventActiveUrlList; }
    public void setEventActiveUrlList(List<String> l) { this.eventActiveUrlList = l; }
    public List<String> getEventStartDownloadUrlList() { return eventStartDownloadUrlList; }
    public void setEventStartDownloadUrlList(List<String> l) { this.eventStartDownloadUrlList = l; }
    public List<String> getEventDownloadSuccessUrlList() { return eventDownloadSuccessUrlList; }
    public void setEventDownloadSuccessUrlList(List<String> l) { this.eventDownloadSuccessUrlList = l; }
    public List<String> getEventDownloadFailUrlList() { return eventDownloadFailUrlList; }
    public List<String> getEventStartInstallUrlList() { return eventStartInstallUrlList; }
    public void setEventStartInstallUrlList(List<String> l) { this.eventStartInstallUrlList = l; }
    public List<String> getEventInstallSuccessUrlList() { return eventInstallSuccessUrlList; }
    public void setEventInstallSuccessUrlList(List<String> l) { this.eventInstallSuccessUrlList = l; }
    public List<String> getEventInstallFaildUrlList() { return eventInstallFaildUrlList; }
    public void setEventInstallFaildUrlList(List<String> l) { this.eventInstallFaildUrlList = l; }
    public List<String> getEventDSecondReqUrlList() { return eventDSecondReqUrlList; }
    public void setEventDSecondReqUrlList(List<String> l) { this.eventDSecondReqUrlList = l; }
    public List<String> getEventDSecondReqSuccessUrlList() { return eventDSecondReqSuccessUrlList; }
    public void setEventDSecondReqSuccessUrlList(List<String> l) { this.eventDSecondReqSuccessUrlList = l; }
    public List<String> getEventDSecondReqFailUrlList() { return eventDSecondReqFailUrlList; }
    public void setEventDSecondReqFailUrlList(List<String> l) { this.eventDSecondReqFailUrlList = l; }
}
