/*
 * Reads the ad-list reply and turns its items into ZZAdEntity objects. parseResponse stores the
 * top-level fields and hands the "list" array to AdItem2.parseList. extractAds must run after
 * parseResponse, because it reads the stored items and passes each one to buildEntity. buildEntity
 * picks an image and its size from the slot priority and copies the app details. It then uses
 * buildDownloadUrls with one shared parameter string to derive the download link and the
 * download-success and install-success tracking URLs.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.dsp.DspStyleParser;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 百度广告拉取响应。
 *
 */
public class DspAdListResponse extends DspStyleParser {

    /**
     * 广告个数
     */
    private int count;
    /**
     * flag
     */
    private int flag;
    /**
     * 流量类型
     */
    private int channelType;
    /**
     * end_mark
     */
    private int endMark;
    /**
     * 日志ID
     */
    private String logId;
    /**
     * theme_type
     */
    private String themeType;
    /**
     * ad_color
     */
    private String adColor;
    /**
     * 具体广告内容
     */
    private List<AdItem2> adItems;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getEndMark() {
        return endMark;
    }

    public void setEndMark(int endMark) {
        this.endMark = endMark;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getThemeType() {
        return themeType;
    }

    public void setThemeType(String themeType) {
        this.themeType = themeType;
    }

    public String getAdColor() {
        return adColor;
    }

    public void setAdColor(String adColor) {
        this.adColor = adColor;
    }

    /**
     * Stays null until parseResponse sees a "list" key holding at least one element.
     */
    public List<AdItem2> getAdItems() {
        return adItems;
    }

    public void setAdItems(List<AdItem2> adItems) {
        this.adItems = adItems;
    }

    @Override
    public void parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // Missing numeric keys become 0 through the optInt defaults.
        setCount(jsonObject.optInt("count", 0));
        setFlag(jsonObject.optInt("flag", 0));
        setChannelType(jsonObject.optInt("channel_type", 0));
        setEndMark(jsonObject.optInt("end_mark", 0));
        setLogId(JsonUtils2.getString(jsonObject, "log_id"));
        setThemeType(JsonUtils2.getString(jsonObject, "theme_type"));
        setAdColor(JsonUtils2.getString(jsonObject, "ad_color"));
        // Without a "list" key the items keep their previous value, which is null on a new object;
        // a non-array value reaches parseList as null and yields null.
        if (jsonObject.has("list")) {
            setAdItems(AdItem2.parseList(jsonObject.optJSONArray("list")));
        }
    }

    @Override
    public List<ZZAdEntity> extractAds(Context context, AdConfig4 dspConfig) {
        // Without a config no entity can be built, so null is returned instead of an empty list.
        if (dspConfig == null) {
            DspLog.error("DSP", "<DSP拉取>根据百度广告响应对象生成ZZAdEntity对象失败, Dsp配置信息对象[" + dspConfig + "]为空.");
            return null;
        }

        // An absent or empty item list also yields null, which callers must tell apart from an
        // empty result.
        if (adItems == null || adItems.isEmpty()) {
            DspLog.error("DSP", "<DSP拉取>根据百度广告响应对象生成ZZAdEntity对象失败, 广告信息列表为空.");
            return null;
        }

        List<ZZAdEntity> entityList = new ArrayList<>();
        // buildEntity returns null only for a null item here, so the output usually matches the
        // item list one to one.
        for (AdItem2 item : adItems) {
            ZZAdEntity entity = buildEntity(context, item, dspConfig);
            if (entity != null) {
                entityList.add(entity);
            }
        }
        return entityList;
    }

    /**
     * ## 功能描述: 根据百度广告信息对象生成ZZAdEntity对象。
     *
     * @param context   上下文对象
     * @param item      百度广告信息对象
     * @param dspConfig Dsp配置信息对象
     * @return ZZAdEntity对象
     */
    private static ZZAdEntity buildEntity(Context context, AdItem2 item, AdConfig4 dspConfig) {
        if (item == null || dspConfig == null) {
            DspLog.error("DSP", "<DSP拉取>根据百度响应广告对象生成ZZAdEntity对象失败, 百度广告信息对象[" + item + "]或Dsp配置信息对象[" + dspConfig + "]为空.");
            return null;
        }

        ZZAdEntity entity = new ZZAdEntity();
        entity.setAdId(item.getAppKey());
        // Every entity built here gets the fixed action type 3.
        entity.setActionType(3);
        entity.setTitle(item.getAppName());
        entity.setDesc(item.getComment());
        // Priority 1 uses banner1 at 828x341 when present, otherwise banner at 640x100; other
        // priorities use screen2 at 320x480, otherwise screen1 at 600x500. The fallback image is
        // set even when it is empty.
        if (dspConfig.getPriority() == 1) {
            if (!TextUtils.isEmpty(item.getBanner1())) {
                entity.setImgUrl(item.getBanner1());
                entity.setWidth(828);
                entity.setHeight(341);
            } else {
                entity.setImgUrl(item.getBanner());
                entity.setWidth(640);
                entity.setHeight(100);
            }
        } else {
            if (!TextUtils.isEmpty(item.getScreen2())) {
                entity.setImgUrl(item.getScreen2());
                entity.setWidth(320);
                entity.setHeight(480);
            } else {
                entity.setImgUrl(item.getScreen1());
                entity.setWidth(600);
                entity.setHeight(500);
            }
        }
        // An empty appIcon falls back to iconSmall.
        entity.setIconUrl(TextUtils.isEmpty(item.getAppIcon()) ? item.getIconSmall() : item.getAppIcon());
        entity.setPackageName(item.getAppPackage());
        entity.setVersionCode(item.getVersionCode());
        entity.setDetailUrl(item.getRealDownloadUrl());
        entity.setDeepLink("");

        // One parameter buffer serves all three link types; buildDownloadUrls copies it before
        // appending, so each call adds its own suffix without changing the shared buffer.
        StringBuffer requestParams = BaiduDspRequest.buildRequestParams(context, dspConfig, "download_list", 2, entity.getTitle(), entity.getAdId());
        List<String> downloadUrls = buildDownloadUrls(item.getDownloadUrl(), requestParams, 0);
        // The download link is the single generated URL, or "" when the item has no download URL.
        entity.setDownloadUrl(downloadUrls == null || downloadUrls.isEmpty() ? "" : downloadUrls.get(0));
        entity.setViewType(resolveAdStyle(-1, entity, dspConfig));
        entity.setDspConfigInfo(dspConfig);

        // Show, click, open, start-download and activation tracking are cleared; only download
        // success and install success receive URLs, built below with down_complete 1 and 2.
        entity.setEventShowUrlMap(null);
        entity.setEventClickUrlList(null);
        entity.setEventOpenUrlList(null);

        entity.setEventStartDownloadUrlList(null);
        entity.setEventDownloadSuccessUrlList(buildDownloadUrls(item.getDownloadUrl(), requestParams, 1));
        entity.setEventInstallSuccessUrlList(buildDownloadUrls(item.getDownloadUrl(), requestParams, 2));

        entity.setEventActiveUrlList(null);
        return entity;
    }

    /**
     * ## 功能描述: 构造下载相关的链接。
     *
     * @param downloadUrl   下载链接
     * @param requestParams 广告拉取请求参数
     * @param downType      下载状态
     * @return 追踪URL列表
     */
    private static List<String> buildDownloadUrls(String downloadUrl, StringBuffer requestParams, int downType) {
        // With no base URL or parameters, null is returned, which becomes an empty download link
        // and null tracking lists.
        if (TextUtils.isEmpty(downloadUrl) || requestParams == null) {
            return null;
        }

        // Appending to a copy keeps the caller's buffer unchanged across the three calls.
        StringBuffer params = new StringBuffer(requestParams);
        List<String> urlList = new ArrayList<>();
        // Only type 0 adds "from=lc"; for base "U" and parameters "P", type 0 yields
        // "UP&from=lc&down_complete=0" and type 1 yields "UP&down_complete=1".
        if (downType == 0) {
            params.append("&");
            params.append("from=");
            params.append("lc");
        }

        params.append("&");
        params.append("down_complete=");
        params.append(downType);
        String url = downloadUrl + StringUtils2.asString(params);
        urlList.add(StatisticsReporter.identityString(url));
        // The returned list always holds exactly one URL.
        return urlList;
    }
}
