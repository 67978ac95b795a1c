/*
 * Parses a Baidu ad response, reading paging, flag and logging fields plus a "list" array of
 * BaiduAdItem records, and turns each record into a ZZAdEntity. parseResponse fills items, and
 * parseAds then calls buildEntity for each item, so the call order matters. buildEntity chooses
 * the image and fixed size from the placement sequence. It then asks BaiduDspClient for one set of
 * download-list request parameters and reuses it through buildDownloadUrls for the download,
 * download-complete and install-complete URLs.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

import com.zz.sdk.core.common.dsp.DspResponseParser;
import com.zz.sdk.core.common.dsp.ZZAdEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *  百度[百通]广告响应
 */
public class BaiduAdResponse extends DspResponseParser {

    /** 返回的广告条数(根据参数page、page_size返回的广告条数) */
    private int count;
    /** 0:无广告, 1:有广告 */
    private int flag;
    /** 渠道类型:0:线上, 1:积分墙, 2:积分墙结果 */
    private int channelType;
    /** 是否需要刷新, 0:刷新, 1:停 */
    private int endMark;
    /** 日志ID, 请求唯一标识 */
    private String logId;
    /** app主题类型 */
    private String themeType;
    /** app可配置文字的颜色 */
    private String adColor;
    /** 广告对象数组 */
    private List<BaiduAdItem> items;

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

    public List<BaiduAdItem> getItems() {
        return items;
    }

    public void setItems(List<BaiduAdItem> items) {
        this.items = items;
    }

    /**
     * Each numeric field falls back to 0 when missing. items is replaced only when "list" is
     * present, and parseList can still leave it null for an empty array.
     */
    @Override
    public void parseResponse(JSONObject response) {

        if (response == null) return;

        this.setCount(response.optInt("count", 0));
        this.setFlag(response.optInt("flag", 0));
        this.setChannelType(response.optInt("channel_type", 0));
        this.setEndMark(response.optInt("end_mark", 0));

        this.setLogId(JsonUtils.getString(response, "log_id"));
        this.setThemeType(JsonUtils.getString(response, "theme_type"));
        this.setAdColor(JsonUtils.getString(response, "ad_color"));

        //  广告对象数组
        if (response.has("list")) {
            this.setItems(BaiduAdItem.parseList(response.optJSONArray("list")));
        }
    }

    /**
     * Returns null when the config is null or there are no items. Otherwise entities keep item
     * order, and items that buildEntity rejects are dropped.
     */
    @Override
    public List<ZZAdEntity> parseAds(Context context, DspConfig dspConfig) {

        if (dspConfig == null) {
            //  Dsp配置信息为空
            DspLogger.error("DSP", "<DSP拉取>根据百度广告响应对象生成ZZAdEntity对象失败, Dsp配置信息对象["+ dspConfig +"]为空.");
            return null;
        }

        if (items == null || items.isEmpty()) {
            //  广告信息为空
            DspLogger.error("DSP", "<DSP拉取>根据百度广告响应对象生成ZZAdEntity对象失败, 广告信息列表为空.");
            return null;
        }

        List<ZZAdEntity> entities = new ArrayList<ZZAdEntity>();

        ZZAdEntity entity;
        for (BaiduAdItem adItem : items) {
            entity = buildEntity(context, adItem, dspConfig);
            if (entity != null) entities.add(entity);
        }

        return entities;
    }

    /**
     * 构造百度广告实体对象
     */
    private static ZZAdEntity buildEntity(Context context, BaiduAdItem adItem, DspConfig dspConfig) {

        if (adItem == null || dspConfig == null) {
            //  构造广告实体对象失败, 广告信息对象或Dsp配置信息对象为空.
            DspLogger.error("DSP", "<DSP拉取>根据百度响应广告对象生成ZZAdEntity对象失败, 百度广告信息对象["+ adItem +"]或Dsp配置信息对象["+ dspConfig +"]为空.");
            return null;
        }

        ZZAdEntity entity = new ZZAdEntity();
        // The app key serves as the ad id and is later passed to buildRequestParams as the app_key
        // that the download request's secret is hashed from.
        entity.setAdId(adItem.getAppKey());

        //  百度[百通]广告只有一种点击动作: 下载
        entity.setActionType(3);

        entity.setTitle(adItem.getAppName());
        entity.setDesc(adItem.getComment());

        //  百度[百通]首推广告位, 使用Banner
        if (dspConfig.getSequence() == 1) {

            //  优先使用banner1
            if (!TextUtils.isEmpty(adItem.getBanner1())) {

                // For sequence 1, banner1 is used at a fixed 828x341. Otherwise banner is used at
                // 640x100, even when banner is empty, because no further fallback is made.
                entity.setImgUrl(adItem.getBanner1());
                entity.setWidth(828);
                entity.setHeight(341);

            } else {

                //  采用普通Banner
                entity.setImgUrl(adItem.getBanner());
                entity.setWidth(640);
                entity.setHeight(100);
            }

        } else {

            //  优先使用 320x480 iPhone Banner
            if (!TextUtils.isEmpty(adItem.getScreen2())) {

                // For every other sequence, screen2 is used at a fixed 320x480, or else screen1 at
                // 600x500. These sizes are never read from the item.
                entity.setImgUrl(adItem.getScreen2());
                entity.setWidth(320);
                entity.setHeight(480);

            } else {

                //  采用600*500 Banner
                entity.setImgUrl(adItem.getScreen1());
                entity.setWidth(600);
                entity.setHeight(500);
            }
        }

        //  设置应用图标
        entity.setIconUrl(
                TextUtils.isEmpty(adItem.getAppIcon()) ?
                        adItem.getIconSmall() : adItem.getAppIcon()
        );

        entity.setPackageName(adItem.getAppPackage());
        entity.setVersionCode(adItem.getVersionCode());

        //  百度[百通]真实下载地址
        entity.setDetailUrl(adItem.getRealDownloadUrl());

        //  百度[百通]不需要DeepLink
        entity.setDeepLink("");

        /*------ 开始设置百度广告事件URL ------*/

        //  构造批处理广告下载参数
        StringBuffer downloadParams = BaiduDspClient.buildRequestParams(context, dspConfig,
                AdConstants2.ACTION_DOWNLOAD_LIST, AdConstants2.MODE_SECOND,
                entity.getTitle(), entity.getAdId());

        //  下载事件监控
        List<String> downloadEventUrls = buildDownloadUrls(adItem.getDownloadUrl(), downloadParams, 0);
        // buildDownloadUrls returns null when the item has no download_url, in which case the
        // download URL becomes "".
        entity.setDownloadUrl(downloadEventUrls != null && !downloadEventUrls.isEmpty() ? downloadEventUrls.get(0): "");

        //  广告样式
        entity.setViewType(getAdStyle(-1, entity, dspConfig));

        /*------ 以下信息为广告点击后行为所需要使用的信息 ------*/

        //  Dsp配置信息
        entity.setDspConfigInfo(dspConfig);

        /*百度[百通]不需要这字段*/
        //  展示事件URL
        entity.setEventShowUrlMap(null);
        //  点击事件URL
        entity.setEventClickUrlList(null);
        //  跳转店铺事件
        entity.setEventOpenUrlList(null);

        //  直接下载不需要这个字段
        //  开始下载事件URL
        entity.setEventStartDownloadUrlList(null);
        //  下载完成事件URL
        List<String> downLoadSuccessUrls = buildDownloadUrls(adItem.getDownloadUrl(), downloadParams, 1);
        // May be null when the item has no download_url; event code 1 marks the download-complete
        // URL.
        entity.setEventDownloadSuccessUrlList(downLoadSuccessUrls);
        //  安装完成事件URL
        List<String> installSuccessUrls = buildDownloadUrls(adItem.getDownloadUrl(), downloadParams, 2);
        // Built the same way with event code 2, and likewise null when the item has no
        // download_url.
        entity.setEventInstallSuccessUrlList(installSuccessUrls);
        //  激活事件URL
        entity.setEventActiveUrlList(null);

        return entity;
    }

    /**
     * 构造下载下行URL
     * @param completeEvent 0:下载监控链接, 1:下载完成事件监控链接, 2:安装完成事件监控链接
     */
    private static List<String> buildDownloadUrls(String url, StringBuffer params, int completeEvent) {

        // With no URL or no parameters, null is returned rather than an empty list.
        if (TextUtils.isEmpty(url) || params == null)
            return null;

        // The parameters are copied because the same buffer is passed in for all three events, and
        // appending to it directly would carry one event's additions into the next.
        StringBuffer downloadParams = new StringBuffer(params);

        List<String> downloadUrls = new ArrayList<>();

        //  下载事件
        if (completeEvent == 0)
            downloadParams.append("&").append("from=").append("lc");

        //  是否为下载完成或安装完成事件
        downloadParams.append("&").append("down_complete=").append(completeEvent);
        // For params "&a=1", event 0 gives "&a=1&from=lc&down_complete=0" and event 1 gives
        // "&a=1&down_complete=1". The suffix is added straight after url with no '?' inserted.
        downloadUrls.add(DspStatReporter.identityString(url + DataUtils.toTrimmedString(downloadParams)));

        return downloadUrls;
    }
}
